/*
 * Shows one branch's detail screen for the level-up flow. buildContent creates the two buttons
 * with placeholder text, and refresh then fills their labels, tooltip and enabled state from the
 * player's data for this branch. renderContent reads the same level to draw the current and
 * next-level blocks, and the static levelInfo formats each block's stat line. Each button click
 * sends an UpgradeSpiritPayload action built from the branch.
 */
package com.valribex;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/**
 * Detail screen for one upgrade branch: shows the current level and stat, the cost/effect of the
 * next level, and buttons to level up or reset.
 */
public class SpiritBranchScreen extends SpiritScreenBase {
    private final SpiritBranch branch;
    private Button upgradeButton;
    private IconButton resetButton;

    public SpiritBranchScreen(Screen parent, SpiritBranch branch) {
        super(Component.translatable("path.spirit_form." + branch.id), parent);
        this.branch = branch;
    }

    @Override
    protected void buildContent() {
        int w = 180;
        // Centres the upgrade button, the 4-pixel gap and the 20-pixel reset button, 204 pixels
        // together, inside the panel width.
        int bx = left + (PANEL_W - w - 4 - 20) / 2;
        // The button row sits 60 pixels above the panel's bottom edge.
        int by = top + PANEL_H - 60;
        // The label starts empty; refresh supplies the max text or the level-up cost.
        upgradeButton = addRenderableWidget(Button.builder(Component.empty(),
                b -> send(UpgradeSpiritPayload.actionFor(branch))).bounds(bx, by, w, 20).build());
        resetButton = addRenderableWidget(new IconButton(bx + w + 4, by, 20, 20,
                IconButton.Icon.RESET, b -> send(UpgradeSpiritPayload.resetActionFor(branch)),
                Component.translatable("button.spirit_form.reset_tooltip", 0)));
    }

    @Override
    protected void refresh() {
        LocalPlayer player = minecraft == null ? null : minecraft.player;
        // Both buttons are assigned together in buildContent, so checking upgradeButton also
        // covers resetButton before the first build.
        if (player == null || upgradeButton == null) {
            return;
        }
        int level = data().level(branch);
        // At the cap no next-level cost is asked for, so SpiritBalance.cost never sees 16.
        if (level >= SpiritBalance.MAX_LEVEL) {
            upgradeButton.setMessage(Component.translatable("button.spirit_form.max"));
            upgradeButton.active = false;
        } else {
            int cost = SpiritBalance.cost(level + 1);
            upgradeButton.setMessage(
                    Component.translatable("button.spirit_form.levelup", cost));
            // The next level's cost decides whether the button can be pressed; at level 3, for
            // example, cost(4) is checked.
            upgradeButton.active = canAfford(player, cost);
        }
        // Reset is disabled at level 1 or below, and its tooltip reports branchSpent for the
        // current level.
        resetButton.active = level > 1;
        resetButton.setTooltipText(Component.translatable(
                "button.spirit_form.reset_tooltip",
                SpiritBalance.branchSpent(level)));
    }

    @Override
    protected void renderContent(GuiGraphics g, int mouseX, int mouseY) {
        int level = data().level(branch);
        int x = left + MARGIN;
        int tw = 292;

        // The text block starts 48 pixels below the panel top, and each stat line is wrapped 14
        // pixels below its heading.
        int y = top + 28 + 20;
        g.drawString(font, Component.translatable("screen.spirit_form.branch.current",
                level + "/" + SpiritBalance.MAX_LEVEL), x, y, 0xFFFFFF);
        g.drawWordWrap(font, levelInfo(branch, level), x, y + 14, tw, 0xAAAAAA);

        // The next-level block sits 60 pixels below the current one, the same spacing at the cap.
        y += 60;
        if (level >= SpiritBalance.MAX_LEVEL) {
            g.drawString(font, Component.translatable("screen.spirit_form.branch.max"),
                    x, y, 0xA0FF70);
        } else {
            g.drawString(font, Component.translatable("screen.spirit_form.branch.next",
                    (level + 1) + "/" + SpiritBalance.MAX_LEVEL), x, y, 0xFFFFFF);
            g.drawWordWrap(font, levelInfo(branch, level + 1), x, y + 14, tw, 0xAAAAAA);
        }
    }

    /** Per-level effect line for a branch at the given level. */
    static Component levelInfo(SpiritBranch branch, int level) {
        // The switch covers each branch constant. Locale.ROOT keeps a dot as the decimal separator
        // in every client language, so a speed prints as "4.3" and never "4,3".
        return switch (branch) {
            case MOVEMENT -> Component.translatable("stat.spirit_form.speed",
                    String.format(Locale.ROOT, "%.1f", SpiritBalance.speedBlocksPerSecond(level)));
            case HUNGER -> Component.translatable("stat.spirit_form.hunger",
                    String.format(Locale.ROOT, "%.3f", SpiritBalance.exhaustionPerBlock(level)));
            case DARKNESS -> darknessInfo(level);
        };
    }

    /**
     * In constant mode the text depends on whether any delay in seconds remains. Otherwise it
     * reports the temporary in-form duration, or the none text when that is 0.
     */
    private static Component darknessInfo(int level) {
        if (SpiritBalance.darknessConstantInForm(level)) {
            int afterSeconds = SpiritBalance.darknessAfterSeconds(level);
            return afterSeconds > 0
                    ? Component.translatable("stat.spirit_form.darkness.constant",
                            afterSeconds)
                    : Component.translatable("stat.spirit_form.darkness.constant_none");
        }
        int inFormSeconds = SpiritBalance.darknessInFormSeconds(level);
        return inFormSeconds > 0
                ? Component.translatable("stat.spirit_form.darkness.temp", inFormSeconds)
                : Component.translatable("stat.spirit_form.darkness.none");
    }
}
