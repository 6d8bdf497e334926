package com.valribex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Client-side state for the mob outline. {@link #enabled} is flipped by {@link #toggle} and
 * queried by {@link #shouldHighlight} to decide which nearby mobs are outlined.
 */
public final class SpiritClientHighlight {
    /** Whether nearby mobs are currently outlined. */
    private static boolean enabled = false;

    private SpiritClientHighlight() {
    }

    /** Whether the outline is currently on. */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Flips the outline on/off. Gated on the Sense ability — without it, the toggle
     * does nothing and a message is shown instead.
     */
    public static void toggle() {
        var player = Minecraft.getInstance().player;
        // With no local player, for example on the title screen, the toggle does nothing.
        if (player == null) {
            return;
        }
        SpiritData data = ValriBexState.get(player);
        if (!data.hasAbility(SpiritAbility.SENSE)) {
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.highlight.locked"), true);
            return;
        }
        // A static client flag that starts off on every launch and is never saved.
        enabled = !enabled;
        // Audible toggle feedback; the on chime sits higher than the off.
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(
                        SoundEvents.BREEZE_LAND, enabled ? 1.0F : 0.8F, 0.8F));
        player.displayClientMessage(Component.translatable(enabled
                ? "message.spirit_form.highlight.on"
                : "message.spirit_form.highlight.off"), true);
    }

    /**
     * Whether {@code entity} should be outlined this frame: mobs within {@link
     * Config#HIGHLIGHT_RADIUS} while enabled and the player has the Sense ability.
     */
    public static boolean shouldHighlight(Entity entity) {
        if (!enabled) {
            return false;
        }
        var player = Minecraft.getInstance().player;
        // The local player and any non-Mob entity, other players included, are never outlined.
        if (player == null || entity == player || !(entity instanceof Mob)) {
            return false;
        }
        var data = ValriBexState.get(player);
        // Checked on every call, so losing Sense hides outlines even while enabled is still true.
        if (!data.hasAbility(SpiritAbility.SENSE)) {
            return false;
        }
        double r = Config.HIGHLIGHT_RADIUS.get();
        // Squared comparison avoids a square root: radius 16 means squared distance <= 256.
        return entity.distanceToSqr(player) <= r * r;
    }
}
