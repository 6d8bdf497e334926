/*
 * Plays out possession steering in a small test game built by Play. The player in the form taps
 * Possession at a mob ahead. Held movement keys on the client then move that mob over server
 * ticks, and the test reads its position and yaw afterward. The second test checks that a
 * possessed flier keeps its own per-tick flight step, and that a creeper nobody possessed neither
 * moves nor turns.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.junit.jupiter.api.io.TempDir;

/** Job 14, walking: a possessed walking mob goes where the player steers it, through LivingEntityMixin. */
class PossessedWalkTest {
    @TempDir
    Path gameDir;

    @Test
    void possessedCreeperTurnsToTheControlYawAndWalksThatWay() {
        Play play = new Play(gameDir, Play.CHEAP).learn(SpiritAbility.POSSESSION).toggleForm();
        Creeper creeper = play.spawn(EntityType.CREEPER, 0.5, 64, 4.5);
        // Yaw 0 faces +Z in Minecraft, so the creeper spawned 4 blocks along +Z on the same x is
        // straight ahead when the ability is sent.
        play.player.moveTo(0.5, 64, 0.5, 0, 20);
        play.send(new AbilityPayload(SpiritAbility.POSSESSION.ordinal(), true));
        assertTrue(SpiritPossession.isPossessed(creeper), play.shown());

        // Yaw -90 faces +X, so holding W must move the creeper toward larger x while its z stays
        // at 4.5 within 0.01.
        play.mc.player.setYRot(-90);
        play.mc.pressKey(GLFW.GLFW_KEY_W);
        play.tick(20);
        assertEquals(-90, creeper.getYRot());
        // From x 0.5, passing 2 means more than 1.5 blocks walked in 20 ticks.
        assertTrue(creeper.getX() > 2 && Math.abs(creeper.getZ() - 4.5) < 0.01, "walked east: " + creeper.position());
        double x = creeper.getX();
        play.mc.releaseKey(GLFW.GLFW_KEY_W);
        // Facing +X, the left strafe points toward -Z, so z must fall from 4.5 below 3.5 while x
        // stays within half a block.
        play.mc.pressKey(GLFW.GLFW_KEY_A);
        play.tick(20);
        assertEquals(x, creeper.getX(), 0.5);
        assertTrue(creeper.getZ() < 3.5, "strafed left of east, to the north: " + creeper.position());
    }

    @Test
    void aPossessedFlierKeepsItsFlightAndAMobNotPossessedIsLeftAlone() {
        Play play = new Play(gameDir, Play.CHEAP).learn(SpiritAbility.POSSESSION).toggleForm();
        Creeper bystander = play.spawn(EntityType.CREEPER, 4.5, 64, -3.5);
        Bat bat = play.spawn(EntityType.BAT, 0.5, 66, 4.5);
        // Pitch -10 tilts the view up toward the bat, which hangs 2 blocks higher than the player,
        // 4 blocks ahead.
        play.player.moveTo(0.5, 64, 0.5, 0, -10);
        play.send(new AbilityPayload(SpiritAbility.POSSESSION.ordinal(), true));
        play.mc.player.setYRot(-90);
        play.mc.player.setXRot(0);
        play.mc.pressKey(GLFW.GLFW_KEY_W);
        play.tick(40);
        double x = bat.getX();
        // One tick measured after 40 ticks of steady flight, so the step reflects the bat's
        // settled speed.
        play.tick(1);
        // The attribute is clamped to the range 0.3 to 1 and scaled by 0.4: a speed of 0.1 is
        // raised to 0.3, giving 0.12 blocks per tick along +X.
        double flight = Math.max(0.3, Math.min(1, bat.getAttributeValue(Attributes.MOVEMENT_SPEED))) * 0.4;
        assertEquals(flight, bat.getX() - x, 1e-3, "the flier moves by its flight alone, no walking input added");
        // The bystander must sit exactly at its spawn point with its spawn yaw, untouched by the
        // steering.
        assertEquals(new Vec3(4.5, 64, -3.5), bystander.position());
        assertEquals(0, bystander.getYRot());
    }
}
