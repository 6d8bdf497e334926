/*
 * Root spirit menu, whose layout depends on whether the player's data is unlocked. When locked, it
 * shows only an unlock button, and refresh sets that button's label and enabled state from cost(1)
 * and canAfford. When unlocked, it shows one button per branch, an abilities button and three
 * loadout-bar buttons; each opens a child screen with this screen as its parent. builtUnlocked
 * records which layout was built, so refresh rebuilds the widgets once the unlocked flag changes.
 */
package com.valribex;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class SpiritUpgradeScreen extends SpiritScreenBase {
    private static final int PATH_GAP = 8;
    private static final int PATH_W = 92;
    /**
     * The value of data().unlocked() when the widgets were last built.
     */
    private boolean builtUnlocked;
    /**
     * Null in the unlocked layout, which is how refresh knows to skip the cost update.
     */
    private Button unlockButton;

    public SpiritUpgradeScreen() {
        super(Component.translatable("screen.spirit_form.title"), null);
    }

    @Override
    protected boolean showSettings() {
        return data().unlocked();
    }

    @Override
    protected void buildContent() {
        builtUnlocked = data().unlocked();
        unlockButton = null;

        if (!builtUnlocked) {
            // The label is set by refresh() with the cost.
            unlockButton = addRenderableWidget(Button.builder(Component.empty(), b -> send(UpgradeSpiritPayload.UNLOCK))
                    .bounds(left + 70, top + 110, 180, 20).build());
            return;
        }

        for (SpiritBranch branch : SpiritBranch.values()) {
            // Branch buttons sit side by side, one per enum constant in ordinal order. For
            // example, ordinal 2 starts at left + MARGIN + 200.
            int x = left + MARGIN + branch.ordinal() * (PATH_W + PATH_GAP);
            addRenderableWidget(Button.builder(Component.translatable("path.spirit_form." + branch.id),
                            b -> minecraft.setScreen(new SpiritBranchScreen(this, branch)))
                    .bounds(x, top + 70, PATH_W, 24).build());
        }

        addRenderableWidget(Button.builder(Component.translatable("button.spirit_form.abilities"),
                        b -> minecraft.setScreen(new SpiritAbilitiesScreen(this)))
                .bounds(left + MARGIN, top + 130, 292, 24).build());

        int barGap = 6;
        // (292 - 12) / 3 gives 93 pixels per bar, so three bars plus two 6-pixel gaps fill 291 of
        // the 292-pixel row. The bars run from left to right in the order passive, auxiliary,
        // main.
        int barW = (292 - barGap * 2) / 3;
        SpiritLoadout.Bar[] bars = {SpiritLoadout.Bar.PASSIVE, SpiritLoadout.Bar.AUX, SpiritLoadout.Bar.MAIN};
        for (int i = 0; i < bars.length; i++) {
            SpiritLoadout.Bar bar = bars[i];
            addRenderableWidget(Button.builder(Component.translatable("button.spirit_form.bar." + bar.key()),
                            b -> minecraft.setScreen(new SpiritLoadoutScreen(this, bar)))
                    .bounds(left + MARGIN + i * (barW + barGap), top + 176, barW, 24).build());
        }
    }

    @Override
    protected void refresh() {
        // rebuildWidgets runs buildContent again, which resets builtUnlocked and unlockButton, so
        // nothing more is needed here.
        if (data().unlocked() != builtUnlocked) {
            rebuildWidgets();
            return;
        }
        if (unlockButton != null) {
            LocalPlayer player = minecraft == null ? null : minecraft.player;
            int cost = SpiritBalance.cost(1);
            unlockButton.setMessage(Component.translatable("button.spirit_form.unlock", cost));
            // The button is disabled without a player or enough levels. SpiritUpgrades.pay checks
            // the cost again on the server regardless.
            unlockButton.active = player != null && canAfford(player, cost);
        }
    }

    @Override
    protected void renderContent(GuiGraphics graphics, int mouseX, int mouseY) {
        SpiritData data = data();
        // The locked layout draws only the two explanation lines, matching the single button built
        // for it.
        if (!data.unlocked()) {
            graphics.drawCenteredString(font, Component.translatable("screen.spirit_form.base"), width / 2, top + 70, 0xFFFFFF);
            graphics.drawCenteredString(font, Component.translatable("screen.spirit_form.base.closed"),
                    width / 2, top + 84, 0xAAAAAA);
            return;
        }
        graphics.drawCenteredString(font, Component.translatable("screen.spirit_form.bars"),
                width / 2, top + 164, 0xAAAAAA);
        graphics.drawCenteredString(font, Component.translatable("screen.spirit_form.base.opened",
                Component.keybind("key.spirit_form.toggle_spirit")), width / 2, top + 44, 0xAAAAAA);
        for (SpiritBranch branch : SpiritBranch.values()) {
            int x = left + MARGIN + branch.ordinal() * (PATH_W + PATH_GAP);
            // x + 46 centers the level under the branch button.
            graphics.drawCenteredString(font, Component.literal(data.level(branch) + "/" + SpiritBalance.MAX_LEVEL), x + 46, top + 98, 0xAAAAAA);
        }
    }
}
