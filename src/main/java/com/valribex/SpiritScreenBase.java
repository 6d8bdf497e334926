package com.valribex;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Shared look and plumbing for the spirit's HUD screens. Owns the dark panel,
 * the title bar with the XP reading, the close buttons (back out to the parent
 * and dismiss the whole menu), the little gear button that jumps into the
 * config screen, and the shared {@code send} helper. Subclasses build their
 * own body by implementing {@link #buildContent} and {@link #refresh}.
 */
public abstract class SpiritScreenBase extends Screen {
    protected static final int PANEL_W = 320;
    protected static final int PANEL_H = 240;
    protected static final int MARGIN = 14;

    protected final Screen parent;
    protected int left;
    protected int top;

    protected SpiritScreenBase(Component title, Screen parent) {
        super(title);
        this.parent = parent;
    }

    /** Whether this screen shows the gear button that opens settings. */
    protected boolean showSettings() {
        return true;
    }

    /** Add the subclass's own panels of widgets. Called once during init. */
    protected abstract void buildContent();

    /** Re-sync widget state with the player's data. Called on init and every tick. */
    protected abstract void refresh();

    /** Draw the subclass's own labels inside the panel. */
    protected abstract void renderContent(GuiGraphics graphics, int mouseX, int mouseY);

    @Override
    protected void init() {
        // Centres the fixed 320x240 panel. For example, a width of 480 gives left = (480 - 320) /
        // 2 = 80.
        this.left = (this.width - PANEL_W) / 2;
        this.top = (this.height - PANEL_H) / 2;
        // The close button sits at left + 296 and is 20 wide, leaving a 4 px margin on the right.
        this.addRenderableWidget(Button.builder(Component.literal("X").withStyle(ChatFormatting.RED),
                        button -> closeAll())
                .bounds(this.left + PANEL_W - 24, this.top + 4, 20, 20)
                .build());
        if (showSettings()) {
            this.addRenderableWidget(new IconButton(this.left + 4, this.top + 4, 20, 20,
                    IconButton.Icon.GEAR,
                    button -> openSettings(),
                    Component.translatable("button.spirit_form.settings")));
        }
        // The back button appears only when there is a parent to return to. Top-level screens
        // close through X or the menu key.
        if (this.parent != null) {
            this.addRenderableWidget(Button.builder(Component.translatable("button.spirit_form.back"),
                            button -> onClose())
                    .bounds(this.left + MARGIN, this.top + PANEL_H - 28, 70, 20)
                    .build());
        }
        // Content is built before the first refresh so that refresh finds the widgets it syncs.
        buildContent();
        refresh();
    }

    @Override
    public void tick() {
        // The game keeps running behind this screen, so widgets are re-synced every tick as XP and
        // data change.
        refresh();
    }

    @Override
    public void onClose() {
        if (this.minecraft != null) {
            // With a null parent this closes the menu entirely, the same as closeAll.
            this.minecraft.setScreen(this.parent);
        }
    }

    /** Dismiss the entire menu chain, not just this screen. */
    protected void closeAll() {
        if (this.minecraft != null) {
            this.minecraft.setScreen(null);
        }
    }

    private void openSettings() {
        // If the container is not found, the gear button does nothing. This screen is passed as
        // parent so leaving the config returns here.
        ModContainer container = ModList.get().getModContainerById("spirit_form").orElse(null);
        if (container != null && this.minecraft != null) {
            this.minecraft.setScreen(new ConfigurationScreen(container, this));
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Not a pause screen, so the world keeps ticking while the menu is open.
        return false;
    }

    @Override
    public boolean keyPressed(int key, int scancode, int modifiers) {
        // The key that opens the menu closes the whole chain, not just one level.
        if (SpiritKeyMappings.OPEN_UPGRADES.matches(key, scancode)) {
            closeAll();
            return true;
        }
        return super.keyPressed(key, scancode, modifiers);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        // The panel is drawn after the standard background so it sits on top of it.
        graphics.fill(this.left, this.top, this.left + PANEL_W, this.top + PANEL_H, 0xD0101018);
        graphics.renderOutline(this.left, this.top, PANEL_W, PANEL_H, 0xFF8888AA);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The title and XP line are drawn after the widgets so they end up on top.
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.top + 8, 0xFFFFFF);
        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        if (player != null) {
            graphics.drawCenteredString(this.font,
                    Component.translatable("screen.spirit_form.xp", player.experienceLevel),
                    this.width / 2, this.top + 20, 0xA0FF70);
        }
        renderContent(graphics, mouseX, mouseY);
    }

    protected static void send(int action) {
        PacketDistributor.sendToServer(new UpgradeSpiritPayload(action));
    }

    protected static boolean canAfford(LocalPlayer player, int cost) {
        // Players with instabuild can always afford. Otherwise the comparison is on XP levels, so
        // level 5 can pay a cost of 5.
        return player.getAbilities().instabuild || player.experienceLevel >= cost;
    }

    protected SpiritData data() {
        LocalPlayer player = this.minecraft == null ? null : this.minecraft.player;
        // Without a player this returns SpiritData.DEFAULT, so subclasses never get null.
        return player == null ? SpiritData.DEFAULT : ValriBexState.get(player);
    }
}
