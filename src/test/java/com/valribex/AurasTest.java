/*
 * Tests the three passives toggled with UpgradeSpiritPayload actions: a toggle does nothing,
 * beyond a message, until the matching ability is learned through the action abilityActionFor
 * gives. Icy Touch is checked through LAVA, a floor block two east of the player: cool puts lava
 * there and expects magma four ticks later, and lava checks whether it has been put back. The
 * cooled lava must come back on every way the effect can end, so the second test walks through
 * leaving the area, turning it off, changing dimension, logout, death and server stop, cooling
 * again after each. Presence and Gaze are checked through mob targets, anger and navigation.
 */
package com.valribex;

import static com.valribex.UpgradeSpiritPayload.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 20-22: the passives Icy Touch, Presence and Gaze, toggled by actions 51-53. */
class AurasTest {
    /**
     * y 63 is the floor under a player standing at y 64, and x 2 keeps it within cooling range of
     * a player near x 0.5.
     */
    private static final BlockPos LAVA = new BlockPos(2, 63, 0);

    @TempDir
    Path dir;

    private static void put(Play p, BlockPos pos, Block block) {
        p.level.setBlockAndUpdate(pos, block.defaultBlockState());
    }

    /** Lava beside an icy player: cooled to magma within a freeze cadence. */
    private static void cool(Play p) {
        put(p, LAVA, Blocks.LAVA);
        p.tick(4);
        assertTrue(p.level.getBlockState(LAVA).is(Blocks.MAGMA_BLOCK));
    }

    private static boolean lava(Play p) {
        return p.level.getBlockState(LAVA).is(Blocks.LAVA);
    }

    @Test
    void icyTouchFreezesWaterCoolsLavaWardsTheHotFloorAndFreezesMobs() {
        // No abilities are learned here, so the first toggle only shows its not-learned message.
        Play p = new Play(dir, Play.CHEAP).learn();
        put(p, new BlockPos(0, 63, 0), Blocks.MAGMA_BLOCK);
        put(p, new BlockPos(-2, 63, 0), Blocks.WATER);
        p.upgrade(TOGGLE_ICY).tick(4);
        assertEquals("You have not learned Icy Touch", p.shown());
        assertTrue(p.level.getBlockState(new BlockPos(-2, 63, 0)).is(Blocks.WATER));
        // Without Icy Touch the magma under the player burns it and the water two blocks west
        // stays water.
        assertTrue(p.player.getHealth() < 20, "the hot floor burns");

        p.upgrade(abilityActionFor(SpiritAbility.ICY_TOUCH)).upgrade(TOGGLE_ICY);
        float health = p.player.getHealth();
        cool(p);
        // Once learned and on, the water becomes frosted ice and the magma floor no longer hurts,
        // so health is unchanged.
        assertTrue(p.level.getBlockState(new BlockPos(-2, 63, 0)).is(Blocks.FROSTED_ICE));
        assertEquals(health, p.player.getHealth());
        Creeper hit = p.spawn(EntityType.CREEPER, 3.5, 64, 3.5);
        p.player.attack(hit);
        Creeper touching = p.spawn(EntityType.CREEPER, 0.5, 64, 0.5);
        // A creeper hit by the player and one standing on the player's spot both end fully frozen
        // five ticks after the form turns on.
        p.toggleForm().tick(5);
        assertTrue(hit.isFullyFrozen() && touching.isFullyFrozen());
    }

    @Test
    void cooledLavaGoesBackOnLeavingTurningOffDimensionLogoutRespawnAndStop() {
        Play p = new Play(dir, Play.CHEAP).learn(SpiritAbility.ICY_TOUCH).upgrade(TOGGLE_ICY);
        cool(p);
        p.player.moveTo(8.5, 64, 0.5, 0, 0);
        // At x 8.5 the lava is out of range and is put back.
        assertTrue(lava(p.tick(4)));
        p.player.moveTo(0.5, 64, 0.5, 0, 0);
        cool(p);
        // Toggling Icy Touch off restores the lava at once, with no tick between.
        assertTrue(lava(p.upgrade(TOGGLE_ICY)));
        p.upgrade(TOGGLE_ICY);
        cool(p);
        p.player.teleportTo(p.game.server.getLevel(Level.NETHER), 0.5, 64, 0.5, 0, 0);
        assertTrue(lava(p.tick(4)));
        p.player.teleportTo(p.level, 0.5, 64, 0.5, 0, 0);
        cool(p);
        p.game.server.logout(p.player);
        assertTrue(lava(p));
        p.game.server.login(p.player);
        cool(p);
        p.player.hurt(p.level.damageSources().fellOutOfWorld(), 100);
        // Respawn returns a new player object, which is moved back so the next cooling happens
        // beside it.
        ServerPlayer fresh = p.game.server.respawn(p.player);
        assertTrue(lava(p));
        fresh.moveTo(0.5, 64, 0.5, 0, 0);
        cool(p);
        BlockState[] atStop = new BlockState[1];
        // A lowest-priority listener on the stopping event records the block, so the assertion
        // shows the lava was already back when that listener ran.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, ServerStoppingEvent.class,
                event -> atStop[0] = p.level.getBlockState(LAVA));
        p.game.server.stop();
        assertTrue(atStop[0].is(Blocks.LAVA), "back before the players leave");
    }

    @Test
    void presenceDrawsHostilesAndSendsCalmedNeutralsAway() {
        Play p = new Play(dir, Play.CHEAP).learn();
        Creeper creeper = p.spawn(EntityType.CREEPER, 6.5, 64, 0.5);
        Bee bee = p.spawn(EntityType.BEE, -6.5, 64, 0.5);
        bee.setRemainingPersistentAngerTime(400);
        p.upgrade(TOGGLE_PRESENCE).tick(10);
        // Before Presence is learned the creeper six blocks away takes no target.
        assertNull(creeper.getTarget());
        p.upgrade(abilityActionFor(SpiritAbility.PRESENCE)).upgrade(TOGGLE_PRESENCE).tick(10);
        assertSame(p.player, creeper.getTarget());
        // Once Presence is on, the creeper targets the player and the angered bee calms down and
        // walks west, away from the player.
        assertFalse(bee.isAngry());
        assertTrue(bee.getNavigation().getTargetPos().x < -6.5, "flees");
    }

    @Test
    void gazeSendsHostilesAwayDrawsOthersInAndOutranksPresence() {
        Play p = new Play(dir, Play.CHEAP).learn(SpiritAbility.PRESENCE);
        Creeper creeper = p.spawn(EntityType.CREEPER, 6.5, 64, 0.5);
        Bee bee = p.spawn(EntityType.BEE, -8.5, 66, 0.5);
        p.upgrade(TOGGLE_GAZE).tick(5);
        // Gaze is not learned yet, so the toggle leaves it off.
        assertFalse(p.data().gaze());
        p.upgrade(abilityActionFor(SpiritAbility.GAZE)).upgrade(TOGGLE_GAZE)
                .upgrade(TOGGLE_PRESENCE).tick(10);
        creeper.setTarget(p.player);
        // With Gaze and Presence both on, the creeper's new target is dropped and it is sent east,
        // away.
        assertNull(creeper.getTarget());
        assertTrue(creeper.getNavigation().getTargetPos().x > 6.5, "sent away");
        // The bee, eight blocks west and two up, is drawn in toward x -0.5, and has no navigation
        // target, so Presence, which would send a neutral away, was not applied to it.
        assertEquals(-0.5, bee.getMoveControl().getWantedX(), 1e-6, "drawn in");
        assertNull(bee.getNavigation().getTargetPos(), "Presence, which sends it away, is not run");
    }
}
