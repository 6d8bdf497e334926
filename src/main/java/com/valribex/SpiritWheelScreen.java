/*
 * Shows a radial menu of the player's passive abilities that stays open only while the wheel key
 * is held, and lets a left click switch one on or off through the server. Each frame, render
 * rebuilds the list with entries(), places slot i at i sectors clockwise from the top, and asks
 * hovered() which sector the mouse is in. mouseClicked rebuilds the same list and uses the same
 * index, so the clicked entry matches the drawn one. tick polls the key every tick and closes the
 * screen once it is released.
 */
package com.valribex;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/** Radial wheel for toggling passive-bar abilities while the wheel key is held. */
public class SpiritWheelScreen extends Screen {

    /**
     * Radius in pixels of the background disk; the hover zone reaches 30 pixels beyond it.
     */
    private static final int OUTER = 84;
    /**
     * Radius of the dark centre disk; the mouse inside it selects nothing, leaving room for the
     * name and state text.
     */
    private static final int INNER = 28;
    /**
     * Distance from the centre to each slot's centre, between INNER and OUTER.
     */
    private static final int ICON_RADIUS = 56;

    /** @param action upgrade action sent to the server when the entry is clicked. */
    private record Entry(Component name, String icon, boolean on, int action) {}

    public SpiritWheelScreen() {
        super(Component.translatable("screen.spirit_form.wheel"));
    }

    /** The available passives, in the order the loadout lays them out. */
    private List<Entry> entries() {
        List<Entry> out = new ArrayList<>();
        // Without a client player the list stays empty, which render shows as the empty message.
        LocalPlayer player = minecraft == null ? null : minecraft.player;
        if (player == null) return out;
        SpiritData data = ValriBexState.get(player);
        for (int i = 0; i < SpiritLoadout.Bar.PASSIVE.size; i++) {
            String id = SpiritLoadout.get(SpiritLoadout.Bar.PASSIVE, i);
            // Empty bar slots are skipped, so list indices close up and need not match slot
            // numbers.
            if (id.isEmpty()) continue;
            Component name = SpiritLoadout.name(id);
            // Each known passive is listed only when owned (instinct once the form is unlocked)
            // and carries the toggle action the server expects; any other id is dropped.
            if (SpiritLoadout.INSTINCT.equals(id)) {
                if (data.unlocked()) {
                    out.add(new Entry(name, id, data.instinct(),
                            UpgradeSpiritPayload.TOGGLE_INSTINCT));
                }
            } else if (SpiritAbility.ICY_TOUCH.id.equals(id)) {
                if (data.hasAbility(SpiritAbility.ICY_TOUCH)) {
                    out.add(new Entry(name, id, data.icy(), UpgradeSpiritPayload.TOGGLE_ICY));
                }
            } else if (SpiritAbility.PRESENCE.id.equals(id)) {
                if (data.hasAbility(SpiritAbility.PRESENCE)) {
                    out.add(new Entry(name, id, data.presence(),
                            UpgradeSpiritPayload.TOGGLE_PRESENCE));
                }
            } else if (SpiritAbility.GAZE.id.equals(id) && data.hasAbility(SpiritAbility.GAZE)) {
                out.add(new Entry(name, id, data.gaze(), UpgradeSpiritPayload.TOGGLE_GAZE));
            }
        }
        return out;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the wheel is open.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // No blur: the wheel overlays live play.
    }

    @Override
    public void tick() {
        // Hold-to-open: releasing the wheel key closes the wheel.
        if (!isWheelKeyDown()) onClose();
    }

    /** Polls the bound key or mouse button directly on the window handle. */
    private static boolean isWheelKeyDown() {
        Minecraft minecraft = Minecraft.getInstance();
        KeyMapping key = SpiritKeyMappings.PASSIVE_WHEEL;
        InputConstants.Key bound = key.getKey();
        long window = minecraft.getWindow().getWindow();
        // Mouse bindings need glfwGetMouseButton, since InputConstants.isKeyDown queries keyboard
        // keys only.
        if (bound.getType() == InputConstants.Type.MOUSE) {
            return GLFW.glfwGetMouseButton(window, bound.getValue()) == GLFW.GLFW_PRESS;
        }
        return InputConstants.isKeyDown(window, bound.getValue());
    }

    private int hovered(int count, double mouseX, double mouseY) {
        if (count <= 0) return -1;
        double dx = mouseX - (double) this.width / 2;
        double dy = mouseY - (double) this.height / 2;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // A mouse under 28 or over 114 pixels from the centre selects nothing.
        if (distance < INNER || distance > OUTER + 30) return -1;
        // In screen coordinates y grows downward, so atan2 gives 0 to the right; adding 90 makes
        // straight up 0, with angles growing clockwise.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;   // 0 = straight up
        double sector = 360.0 / count;
        // Shifts by half a sector so each sector is centred on its icon, then wraps into 0 to 360
        // even for negative angles. With 4 entries and the mouse straight left: 180 plus 90 is
        // 270, plus 45 is 315, giving index 3, the slot drawn at the left.
        angle = ((angle + sector / 2) % 360 + 360) % 360;
        // The min keeps a rounded-up angle from yielding index count.
        return Math.min(count - 1, (int) (angle / sector));
    }

    private static void disk(GuiGraphics graphics, int cx, int cy, int radius, int color) {
        // Fills a circle one pixel row at a time; each row's half-width is the square root of
        // radius squared minus dy squared, truncated and computed in double. For radius 2 the rows
        // are 1, 3, 5, 3 and 1 pixels wide.
        for (int dy = -radius; dy <= radius; dy++) {
            int dx = (int) Math.sqrt(radius * (double) radius - dy * (double) dy);
            graphics.fill(cx - dx, cy + dy, cx + dx + 1, cy + dy + 1, color);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        List<Entry> ring = entries();
        int cx = this.width / 2;
        int cy = this.height / 2;
        disk(graphics, cx, cy, OUTER, 0x90101018);
        disk(graphics, cx, cy, INNER, 0xC0000000);

        if (ring.isEmpty()) {
            graphics.drawCenteredString(this.font,
                    Component.translatable("screen.spirit_form.wheel.empty"), cx, cy - 4, 0xAAAAAA);
            return;
        }

        int hover = hovered(ring.size(), mouseX, mouseY);
        double sector = 360.0 / ring.size();
        for (int i = 0; i < ring.size(); i++) {
            Entry entry = ring.get(i);
            // Subtracting 90 degrees puts slot 0 at the top; with y growing downward, rising
            // angles run clockwise, matching hovered().
            double angle = Math.toRadians(-90 + i * sector);
            int x = cx + (int) Math.round(Math.cos(angle) * ICON_RADIUS);
            int y = cy + (int) Math.round(Math.sin(angle) * ICON_RADIUS);
            // The highlight is drawn first and is 5 pixels wider, so it shows as a rim round the
            // slot.
            if (i == hover) disk(graphics, x, y, 24, 0x80FFFFFF);
            // Green fill marks a passive that is on, grey one that is off.
            disk(graphics, x, y, 19, entry.on() ? 0xA040C040 : 0xA0404040);
            SpiritIcons.draw(graphics, entry.icon(), x - 8, y - 8);
        }

        if (hover >= 0) {
            Entry entry = ring.get(hover);
            graphics.drawCenteredString(this.font, entry.name(), cx, cy - 9, 0xFFFFFF);
            graphics.drawCenteredString(this.font, Component.translatable(
                    entry.on() ? "screen.spirit_form.wheel.on" : "screen.spirit_form.wheel.off"),
                    cx, cy + 2, entry.on() ? 0x80FF80 : 0xFF8080);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        List<Entry> ring = entries();
        int hover = hovered(ring.size(), mouseX, mouseY);
        // Only a left click (button 0) on a slot acts: the entry's action code goes to the server
        // and the event is consumed; any other click falls through to Screen.
        if (button == 0 && hover >= 0) {
            PacketDistributor.sendToServer(new UpgradeSpiritPayload(ring.get(hover).action()));
            if (minecraft != null) {
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
