/*
 * Checks real key input through the fake client in Play: R turns ability mode on, 1 fires Vanish
 * as a tap key, and V holds Spirit Touch. A tap key fires once per press even when held for
 * several ticks, while a hold key grabs while down and lets go on release or when a screen opens.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_1;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_H;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_R;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_V;

import java.nio.file.Path;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 31's keys, tap versus hold (a class of its own: the abilities keep their timers per player). */
class AbilityKeysTest {
    @Test
    void tapKeysFireOncePerPressAndHoldKeysLastWhileDownWithNoScreen(@TempDir Path dir) {
        Play p = new Play(dir, Play.CHEAP).learn(SpiritAbility.VANISH, SpiritAbility.TOUCH).key(GLFW_KEY_R);
        p.mc.pressKey(GLFW_KEY_1);
        // Three ticks held count as one press, so Vanish is left on rather than toggled back off.
        p.tick(3);
        p.mc.releaseKey(GLFW_KEY_1);
        assertTrue(p.data().invisible(), "Vanish fired once while 1 was held");
        // A new press does fire again, turning Vanish off.
        p.key(GLFW_KEY_1);
        assertFalse(p.data().invisible(), "a second press ends it");

        Creeper mob = p.spawn(EntityType.CREEPER, 0.5, 64, 3.5);
        p.mc.pressKey(GLFW_KEY_V);
        p.tick(3);
        assertTrue(SpiritTouch.isGrabbed(mob), "Spirit Touch holds while V is down");
        p.mc.releaseKey(GLFW_KEY_V);
        // One tick after V is released the creeper is no longer held.
        p.tick(1);
        assertFalse(SpiritTouch.isGrabbed(mob));
        mob = p.spawn(EntityType.CREEPER, 0.5, 64, 3.5);
        p.mc.pressKey(GLFW_KEY_V);
        p.tick(1);
        assertTrue(SpiritTouch.isGrabbed(mob));
        // H opens a screen; one tick later the grab ends although V is still pressed.
        p.key(GLFW_KEY_H).tick(1);
        assertFalse(SpiritTouch.isGrabbed(mob), "an open screen lets go");
    }
}
