/*
 * Reads and writes a player's SpiritData attachment. Because the record is immutable, each change
 * stores a new copy; setActive, for example, reads the record, copies it with the new flag and
 * writes it back.
 */
package com.valribex;

import net.minecraft.world.entity.player.Player;

public final class ValriBexState {

    private ValriBexState() {
    }

    public static SpiritData get(Player player) {
        return player.getData(SpiritAttachments.SPIRIT.get());
    }

    public static void set(Player player, SpiritData data) {
        player.setData(SpiritAttachments.SPIRIT.get(), data);
    }

    public static boolean isActive(Player player) {
        return get(player).active();
    }

    public static void setActive(Player player, boolean active) {
        set(player, get(player).withActive(active));
    }
}
