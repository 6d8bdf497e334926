/*
 * Checks that the form key pressed while possessing ends the possession and the form together. The
 * player, first set to 10 health, comes back at 20 and the creeper loses health. The next toggle
 * is refused with a cooldown notice until 200 ticks pass.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 7: the form key while possessing drains and starts the form cooldown (static per player: own JVM). */
class FormCooldownTest {
    @TempDir
    Path dir;

    @Test
    void theFormKeyWhilePossessingDrainsExitsAndStartsTheFormCooldown() {
        Play p = new Play(dir, Play.CHEAP).learn(SpiritAbility.POSSESSION).toggleForm();
        Creeper creeper = p.spawn(EntityType.CREEPER, 0.5, 64, 4.5);
        p.send(new AbilityPayload(SpiritAbility.POSSESSION.ordinal(), true)).player.setHealth(10);
        p.toggleForm();
        assertEquals(20, p.player.getHealth());
        // A creeper starts at 20 health: 20 - 10 regained by the player - 6 possession cost = 4.
        assertEquals(4, creeper.getHealth(), "10 health, then the 6 food possessing cost");
        p.toggleForm();
        assertEquals("Still recovering", p.shown());
        assertFalse(p.data().active());
        // After 200 ticks, which is 10 s at 20 ticks a second, the toggle works again.
        p.tick(200).toggleForm();
        assertTrue(p.data().active());
    }
}
