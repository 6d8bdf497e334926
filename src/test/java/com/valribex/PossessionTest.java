/*
 * Checks the server side of possession through payloads. Input packets are clamped into the
 * possessed mob's control, action packets become the mob's attacks under a per-kind rate limit,
 * and bosses are refused. Death or logout ends a possession. Each test builds a game with Play and
 * possesses through the shared possess helper. It then sends payloads directly or through
 * PacketDistributor and reads mob state, shown messages and the player's camera.
 */
package com.valribex;

import static com.valribex.SpiritAbility.POSSESSION;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Job 14's rules: the possessed mob's input and attacks with their rate limits, refusals, and its ends. */
class PossessionTest {
    @TempDir
    Path dir;

    /** The player in the form, standing at the start, possesses a mob spawned ahead at eye height. */
    static <T extends Mob> T possess(Play p, EntityType<T> type, double z) {
        // The mob shares the player's x and the player faces yaw 0 (+Z), so any z past 0.5 puts it
        // straight ahead; asserting here makes a failed tap fail the caller at once.
        T mob = p.spawn(type, 0.5, 65, z);
        p.at(0.5, 64, 0.5, 0, 0).tap(POSSESSION);
        assertTrue(SpiritPossession.isPossessed(mob));
        return mob;
    }

    @Test
    void inputIsClampedAndSteersAFlier() {
        Play p = new Play(dir, Play.CHEAP).learn(POSSESSION).toggleForm();
        Mob blaze = possess(p, EntityType.BLAZE, 3.5);
        SpiritPossession.Control c = SpiritPossession.controlFor(blaze);
        // Forward 5 is clamped to 1 and strafe -7 to -1; with a NaN yaw the control's yaw reads 0.
        PacketDistributor.sendToServer(new PossessInputPayload(5, -7, false, Float.NaN, Float.NaN));
        assertEquals(1, c.forward());
        assertEquals(-1, c.strafe());
        assertEquals(0, c.yaw());
        // A NaN forward reads as 0, yaw 90 is kept, and pitch 200 is clamped to 90.
        PacketDistributor.sendToServer(new PossessInputPayload(Float.NaN, 0, false, 90, 200));
        assertEquals(0, c.forward());
        assertEquals(90, c.yaw());
        assertEquals(90, c.pitch);
        p.mc.pressKey(GLFW.GLFW_KEY_W);
        // With W held for 10 ticks the blaze must pass z 4 from 3.5, and a bare PossessPayload
        // must hand the camera back to the player.
        assertTrue(p.tick(10).send(new PossessPayload()).player.getCamera() == p.player && blaze.getZ() > 4);
        // Possession must leave the mob's AI and gravity switched on.
        assertFalse(blaze.isNoAi() || blaze.isNoGravity());
    }

    @Test
    void attacksGoThroughTheMobAtItsKindsRate() {
        // the rate limits count from game time 0
        Play p = new Play(dir, Play.CHEAP).learn(POSSESSION).toggleForm().tick(40);
        Creeper target = p.spawn(EntityType.CREEPER, 0.5, 64, 5.5);
        possess(p, EntityType.VEX, 2.5);
        // Two attacks in the same tick deal a single hit: the creeper goes from 20 health to 16.
        p.send(new PossessActionPayload(0), new PossessActionPayload(0));
        assertEquals(16, target.getHealth());
        // Eight ticks later the attack is still refused; the next one lands and takes the creeper
        // from 16 to 12.
        p.tick(8).send(new PossessActionPayload(0));
        assertEquals(16, target.getHealth());
        p.send(new PossessActionPayload(0));
        assertEquals(12, target.getHealth());
        // The target is removed and the vex possession ended before the ghast is possessed.
        target.discard();
        p.send(new PossessPayload());
        possess(p, EntityType.GHAST, 3);
        // Three fireball requests 19 ticks apart leave only two LargeFireball entities, so the
        // ghast's limit refused one of them.
        for (int i = 0; i < 3; i++) p.send(new PossessActionPayload(0)).tick(19);
        assertEquals(2, p.level.getAllEntities().stream().filter(e -> e instanceof LargeFireball).count());
        p.send(new PossessPayload());
    }

    @Test
    void bossesAreRefusedAndDeathOrLogoutEndsIt() {
        Play p = new Play(dir, Play.CHEAP).learn(POSSESSION).toggleForm().tick(10);
        p.spawn(EntityType.WITHER, 0.5, 64, 12);
        // A wither straight ahead is treated as if no mob were there.
        assertEquals("No mob to possess", p.tap(POSSESSION).shown());
        Creeper c = possess(p, EntityType.CREEPER, 3.5);
        // The creeper's attack ignites it, and the player stays invisible while possessing.
        assertTrue(p.send(new PossessActionPayload(0)).player.isInvisible() && c.isIgnited());
        // Fifty magic damage kills the creeper; one tick later possession ends with a message and
        // the camera back on the player.
        c.hurt(p.level.damageSources().magic(), 50);
        assertEquals("Possession ended", p.tick(1).shown());
        assertSame(p.player, p.player.getCamera());
        c = possess(p, EntityType.CREEPER, 3.5);
        // Logging the player out must end the possession of the second creeper.
        p.game.server.logout(p.player);
        assertFalse(SpiritPossession.isPossessed(c));
    }
}
