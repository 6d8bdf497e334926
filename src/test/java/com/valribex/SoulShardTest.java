/*
 * Tests Soul Shards, which hold a dead player's inventory when Instinct is on. Each death helper
 * puts glass in a slot and kills the player with out-of-world damage, and shards are found by
 * scanning the level's entities. The tests follow a shard from death to restore by interaction,
 * and they check who may restore one, the limit on how many shards exist, and how restoring treats
 * slots already filled.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 26: dying with Instinct leaves the inventory in a Soul Shard that its owner or an operator restores. */
class SoulShardTest {
    @TempDir
    Path dir;

    /** Dies holding glass in the slot, to the void, which Instinct does not swallow. */
    private static void die(ServerPlayer player, int slot, int count) {
        player.getInventory().setItem(slot, new ItemStack(Items.GLASS, count));
        // Out-of-world damage of 100 kills the player outright.
        player.hurt(player.damageSources().fellOutOfWorld(), 100);
    }

    private static List<SoulShardEntity> shards(Play p) {
        return p.level.getAllEntities().stream().filter(SoulShardEntity.class::isInstance)
                .map(SoulShardEntity.class::cast).toList();
    }

    @Test
    void instinctLeavesTheInventoryInAShardOnlyItsOwnerRestores() {
        // The toggle action turns Instinct on for the player.
        Play p = new Play(dir, Play.CHEAP).learn().upgrade(UpgradeSpiritPayload.TOGGLE_INSTINCT);
        ServerPlayer alex = p.game.join("Alex");
        die(p.player, 5, 1);
        SoulShardEntity shard = shards(p).get(0);
        // No dropped item entities exist; the inventory went into the shard.
        assertTrue(p.level.getAllEntities().stream().noneMatch(ItemEntity.class::isInstance), "none dropped");
        assertEquals("Your items wait in a Soul Shard at 1, 64, 1 (minecraft:overworld)",
                p.mc.chatMessages.get(p.mc.chatMessages.size() - 1).getString());
        // Respawning returns a new player object, and later calls must use it.
        ServerPlayer dev = p.game.server.respawn(p.player);
        // The second toggle turns Instinct off, so the next death leaves no new shard.
        p.upgrade(UpgradeSpiritPayload.TOGGLE_INSTINCT);
        die(dev, 5, 1);
        assertEquals(List.of(shard), shards(p), "no shard without Instinct");

        // Another player without operator rights is refused and the shard stays.
        alex.interactOn(shard, InteractionHand.MAIN_HAND);
        assertEquals("This Soul Shard is not yours", alex.getShownMessages().get(0).getString());
        assertFalse(shard.isRemoved());
        dev = p.game.server.respawn(dev);
        dev.interactOn(shard, InteractionHand.MAIN_HAND);
        assertTrue(dev.getInventory().getItem(5).is(Items.GLASS));
        assertTrue(shard.isRemoved());
    }

    @Test
    void pastTheLimitTheOldestGoesAndRestoreKeepsOccupiedSlotsAndServesOperators() {
        // With a limit of 2, three deaths with 1, 2 and 3 glass leave only the shards holding 2
        // and 3.
        Play p = new Play(dir, Play.CHEAP + "soulShardLimit = 2\n").learn().upgrade(UpgradeSpiritPayload.TOGGLE_INSTINCT);
        ServerPlayer dev = p.player;
        for (int count = 1; count <= 3; count++) {
            die(dev, 0, count);
            dev = p.game.server.respawn(dev);
        }
        List<SoulShardEntity> shards = shards(p);
        assertEquals(2, shards.size(), "the oldest vanished");
        dev.getInventory().setItem(0, new ItemStack(Items.ENDER_PEARL));
        // Restoring into an occupied slot 0 keeps the ender pearl there and puts the 3 glass into
        // slot 1.
        dev.interactOn(shards.get(1), InteractionHand.MAIN_HAND);
        assertTrue(dev.getInventory().getItem(0).is(Items.ENDER_PEARL));
        assertEquals(3, dev.getInventory().getItem(1).getCount());
        ServerPlayer op = p.game.join("Alex");
        // Permission level 2 lets a player restore a shard that is not theirs, and the glass lands
        // in their empty slot 0.
        op.setPermissionLevel(2);
        op.interactOn(shards.get(0), InteractionHand.MAIN_HAND);
        assertEquals(2, op.getInventory().getItem(0).getCount());
    }
}
