/*
 * Drives each ability through a Play harness built on a temporary directory and the FAST config,
 * firing it by payload or by tapping and holding ability keys, then checks position, health, food,
 * mob targets and the shown message. Under FAST, cooldowns, invisibility and the decoy last one
 * second, so tick(20) is enough to let any of them run out. Many assertions depend on the order of
 * taps and ticks: a tap inside a cooldown shows "Still recovering" and changes nothing, so ticks
 * are placed between uses on purpose.
 */
package com.valribex;

import static com.valribex.SpiritAbility.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12-18: the abilities fired as the ability-mode keys send them, and the rules they rest on. */
class AbilitiesTest {
    /** Every ability learnable; a second of invisibility, decoy and cooldown; a heart a tick. */
    static final String FAST = Play.CHEAP + "invisibilityDurationSeconds = 1\ndeliriumDecoySeconds = 1\n"
            + "abilityCooldownSeconds = 1\nchargeTicks = 1\n";

    /**
     * JUnit supplies a fresh directory for each test, which each Play is built on.
     */
    @TempDir
    Path dir;

    /** Sets stone (or air) at the position. */
    static void stone(Play p, int x, int y, int z, boolean set) {
        // The same helper builds and removes walls and ceilings: stone when set, air when not.
        p.level.setBlockAndUpdate(new BlockPos(x, y, z), (set ? Blocks.STONE : Blocks.AIR).defaultBlockState());
    }

    @Test
    void vanishHidesForHungerTillCancelledOrTimedOut() {
        // Sent before Vanish is learned, the payload only shows the not-learned message.
        Play p = new Play(dir, FAST).send(new InvisibilityPayload());
        assertEquals("You have not learned Vanish", p.shown());
        Creeper c = p.spawn(EntityType.CREEPER, 0.5, 64, 5.5);
        p.learn(VANISH).tap(VANISH);
        // The target is set after Vanish, so the null target shows that targeting is refused while
        // invisible.
        c.setTarget(p.player);
        assertTrue(p.data().invisible());
        assertNull(c.getTarget());
        // Food reads 14 after one use; the later readings of 8 and 2 show that each paid ability
        // in these tests costs six food.
        assertEquals(14, p.food());
        assertFalse(p.tap(VANISH).data().invisible());
        assertEquals("Still recovering", p.tap(VANISH).shown());
        // Twenty ticks, the one-second cooldown, must pass before the tap works again; twenty more
        // and Vanish wears off with its message.
        assertTrue(p.tick(20).tap(VANISH).data().invisible());
        assertFalse(p.tick(20).data().invisible());
        assertEquals("Vanish wore off", p.shown());
        c.setTarget(p.player);
        assertSame(p.player, c.getTarget());
        // Vanish is turned on just before logout, so the checks after login show that logout ended
        // it and reset the cooldown.
        p.tick(100).tap(VANISH).game.server.logout(p.player);
        p.game.server.login(p.player);
        assertFalse(p.data().invisible(), "logout ends it");
        // Food is topped up so the tap that proves the cleared cooldown is not refused for hunger.
        p.player.getFoodData().setFoodLevel(20);
        assertTrue(p.tap(VANISH).data().invisible(), "and clears its cooldown");
        p.game.server.logout(p.player);
    }

    @Test
    void stepLandsOnAFloorUnderACeilingOrOffAWall() {
        // Looking 45 degrees down, the step lands on the floor at y 64, 1.62 blocks ahead.
        Play p = new Play(dir, FAST).learn(STEP).at(0.5, 64, 0.5, 0, 45).tap(STEP);
        assertEquals(2.12, p.player.getZ(), 0.01);
        assertEquals(64, p.player.getY(), 0.02);
        assertEquals(14, p.food());
        // Particles are counted before the refused tap; the count grows while the position stays
        // at 2.12.
        int smoke = p.level.particles.size();
        assertEquals("Still recovering", p.tap(STEP).shown());
        assertEquals(2.12, p.player.getZ(), 0.01);
        assertTrue(p.level.particles.size() > smoke);
        stone(p, 0, 70, 0, true);
        p.tick(20).at(0.5, 64, 0.5, 0, -90).tap(STEP);
        // Stepping straight up into the stone at y 70 leaves the player under it: 70 minus the
        // 1.8-block player height is about 68.2.
        assertEquals(68.19, p.player.getY(), 0.1);
        stone(p, 0, 65, 1, true);
        stone(p, 0, 65, 5, true);
        // Walls at z 1 and z 5 leave no place to land; food stays at 8, the level after the
        // ceiling step, so a refused step costs nothing.
        assertEquals("Nowhere to step", p.tick(20).at(0.5, 64, 0.65, 0, 0).tap(STEP).shown());
        assertEquals(8, p.food());
        stone(p, 0, 65, 1, false);
        stone(p, 0, 64, 4, true);
        p.send(new TeleportPayload());
        // With the wall at z 1 gone, the teleport payload stops short of the stone at z 4, and
        // costs six more food, leaving 2.
        assertEquals(3.6, p.player.getZ(), 0.01);
        assertEquals(2, p.food());
        p.player.getFoodData().setFoodLevel(20);
        // Facing open air toward negative z from z -0.5, the step goes its full 64 blocks, to
        // -64.5.
        assertEquals(-64.5, p.tick(20).at(0.5, 64, -0.5, 180, 0).tap(STEP).player.getZ(), 0.01, "open air: the full range");
    }

    @Test
    void possessionTakesTheLookedAtMobAndTheFormKeyDrainsIt() {
        Play p = new Play(dir, FAST).learn(POSSESSION).toggleForm();
        Creeper c = p.spawn(EntityType.CREEPER, 0.5, 64, 5.5);
        Blaze chaser = p.spawn(EntityType.BLAZE, 5, 64, 0.5);
        chaser.setTarget(p.player);
        // Facing away from the creeper, nothing is in view to possess.
        assertEquals("No mob to possess", p.at(0.5, 64, 0.5, 180, 0).send(new PossessPayload()).shown());
        // Facing forward the creeper at z 5.5 is looked at: the camera moves to it, the player
        // turns invisible and the blaze drops the player as its target.
        p.at(0.5, 64, 0.5, 0, 0).tap(POSSESSION);
        assertSame(c, p.player.getCamera());
        assertTrue(p.player.isInvisible());
        assertNull(chaser.getTarget());
        assertEquals(14, p.food());
        p.player.setHealth(10);
        // Toggling the form ends possession and drains the mob: the player goes from 10 to 20
        // health and back to 20 food, while the creeper is left at 4.
        p.toggleForm();
        assertEquals(20, p.player.getHealth());
        assertEquals(20, p.food());
        assertEquals(4, c.getHealth());
        assertSame(p.player, p.player.getCamera());
        // Right after possession ends, a further toggle is refused as still recovering, so the
        // form stays off.
        assertFalse(p.toggleForm().data().active());
        assertEquals("Still recovering", p.shown());
    }

    @Test
    void touchHoldsTheLookedAtMobAndThrowsItIntoAWall() {
        Play p = new Play(dir, FAST).learn(TOUCH).hold(TOUCH, true);
        // Holding Touch with nothing looked at shows the message; the key is released before the
        // creeper is spawned so the next hold starts a fresh grab.
        assertEquals("Nothing to grab", p.shown());
        Creeper c = p.hold(TOUCH, false).spawn(EntityType.CREEPER, 0.5, 64, 5.5);
        p.hold(TOUCH, true).tick(10);
        // After ten held ticks the creeper has been lifted to y 64.77 and pulled to z 5.2.
        assertEquals(64.77, c.getY(), 0.02);
        assertEquals(5.2, c.getZ(), 0.02);
        // A stone column at z 9, y 64 to 66, stands behind the held creeper.
        for (int y = 64; y < 67; y++) stone(p, 0, y, 9, true);
        p.hold(TOUCH, false).tick(10);
        // Releasing throws the creeper into the wall, taking it from its full 20 to about 14.3
        // health.
        assertEquals(14.3, c.getHealth(), 0.1);
    }

    @Test
    void touchDistanceStepsAreClampedAndBossesRefused() {
        // With touchRange 6, the dragon at z 12 is out of range and is also refused as a boss.
        Play p = new Play(dir, Play.CHEAP + "touchRange = 6\n").learn(TOUCH);
        EnderDragon boss = p.spawn(EntityType.ENDER_DRAGON, 0.5, 64, 12);
        assertEquals("Nothing to grab", p.hold(TOUCH, true).hold(TOUCH, false).shown());
        boss.discard();
        Creeper c = p.spawn(EntityType.CREEPER, 0.5, 64, 1.5);
        p.hold(TOUCH, true).tick(15);
        // The creeper at z 1.5 is held at z 3 after fifteen ticks.
        assertEquals(3, c.getZ(), 0.02);
        // Each step of 9 moves the hold three blocks where no limit applies: 3 to 6, then clamped
        // at 6.5 (six blocks from the player's z 0.5), down to 3.5, then clamped at 2.5, two
        // blocks out.
        for (int[] s : new int[][] {{9, 60}, {9, 65}, {-9, 35}, {-9, 25}}) {
            p.send(new TouchDistancePayload(s[0])).tick(15);
            assertEquals(s[1] / 10.0, c.getZ(), 0.02);
        }
        p.hold(TOUCH, false);
    }

    @Test
    void deliriumDecoyDrawsChasersAndIdleHostilesTillItExpires() {
        Play p = new Play(dir, FAST).learn(DELIRIUM);
        Bee chaser = p.spawn(EntityType.BEE, 3, 64, 3), calm = p.spawn(EntityType.BEE, -3, 64, -3);
        Creeper busy = p.spawn(EntityType.CREEPER, 3, 64, -3);
        Blaze idle = p.spawn(EntityType.BLAZE, -3, 64, 3);
        chaser.setTarget(p.player);
        busy.setTarget(calm);
        p.player.getFoodData().setFoodLevel(5);
        // Five food is too little, so Delirium is refused before the real use.
        assertEquals("Too hungry for this ability", p.tap(DELIRIUM).shown());
        p.player.getFoodData().setFoodLevel(20);
        p.tap(DELIRIUM).tick(10);
        // The chasing bee now targets the decoy, an invisible armour stand, and the idle blaze
        // takes it too; the busy creeper keeps the calm bee, which gains no target.
        LivingEntity decoy = chaser.getTarget();
        assertTrue(decoy instanceof ArmorStand && decoy.isInvisible());
        assertSame(decoy, idle.getTarget());
        assertSame(calm, busy.getTarget());
        assertNull(calm.getTarget());
        assertTrue(p.data().invisible());
        // Ten more ticks make twenty, the one-second decoy time: the player is visible again and
        // the decoy removed.
        assertFalse(p.tick(10).data().invisible());
        assertTrue(decoy.isRemoved());
    }

    @Test
    void immunityClearsEveryEffectForHungerOncePerCooldown() {
        Play p = new Play(dir, FAST).learn(IMMUNITY);
        p.player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
        // One use clears every active effect and costs six food.
        assertTrue(p.tap(IMMUNITY).player.getActiveEffects().isEmpty());
        assertEquals(14, p.food());
        p.player.addEffect(new MobEffectInstance(MobEffects.WITHER, 200));
        // Inside the cooldown the new Wither stays and no food is taken.
        assertEquals("Still recovering", p.tap(IMMUNITY).shown());
        assertEquals(1, p.player.getActiveEffects().size());
        assertEquals(14, p.food());
    }

    @Test
    void lifeGiftChargesHeartsAndItsBallHealsTheFirstMob() {
        Play p = new Play(dir, FAST).learn(LIFE_GIFT).hold(SCALES, true);
        // Scales is not learned, so only its message shows; its key is released before Life Gift
        // is charged.
        assertEquals("You have not learned Scales", p.shown());
        Creeper c = p.hold(SCALES, false).spawn(EntityType.CREEPER, 0.5, 64, 5.5);
        c.setHealth(10);
        p.hold(LIFE_GIFT, true).tick(1).hold(LIFE_GIFT, false).tick(10);
        // The charge took 4 health from the player, and the ball healed the creeper from 10 to 14.
        assertEquals(16, p.player.getHealth());
        assertEquals(14, c.getHealth());
    }

    @Test
    void chargeKeepsTwoHealthAndScalesBallStopsAtBlocksAndRange() {
        Play p = new Play(dir, FAST + "chargeRange = 4\n").learn(SCALES);
        Creeper c = p.spawn(EntityType.CREEPER, 0.5, 64, 7.5);
        p.player.setHealth(6);
        // Charging from 6 health for five ticks stops at 2.
        p.hold(SCALES, true).tick(5).hold(SCALES, false).tick(10);
        assertEquals(2, p.player.getHealth());
        // At 2 health a new charge is refused.
        assertEquals("Not enough health to charge", p.hold(SCALES, true).shown());
        p.player.setHealth(20);
        c.moveTo(0.5, 64, 4.5, 0, 0);
        // The stone at z 2 lies between the player and the creeper, now at z 4.5.
        stone(p, 0, 65, 2, true);
        p.hold(SCALES, false).hold(SCALES, true).hold(SCALES, false).tick(10);
        stone(p, 0, 65, 2, false);
        // The creeper is still at 20, so neither the first ball, fired toward z 7.5 beyond
        // chargeRange 4, nor the blocked one reached it.
        assertEquals(20, c.getHealth());
        p.hold(SCALES, true).hold(SCALES, false).tick(10);
        // With the path clear the ball takes the creeper from 20 to 18.
        assertEquals(18, c.getHealth());
    }
}
