/*
 * Exercises the passive wheel opened by holding T, and ability mode turned on by R, reading the
 * open screen, toggled passives, drawn text and blits from the fake client in Play. Wheel clicks
 * use screen coordinates around the wheel centre, and each owned passive takes an equal sector
 * centred on its icon. Ability mode shows a lock message until abilities are learned; then it
 * labels the slots 1 to 9 and V, B, N, draws no vanilla hotbar sprite, and each key fires the
 * ability in its slot.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_1;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_5;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_R;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_T;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_V;

import java.nio.file.Path;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 30 and 31: the passive wheel (centred at 213, 120) and ability mode with its HUD. */
class AbilityModeTest {
    @TempDir
    Path dir;

    /** Holds T until the wheel is open. */
    private static Play wheel(Play p) {
        // T stays down after this, so the wheel stays open until the test releases it.
        p.mc.pressKey(GLFW_KEY_T);
        p.tick(1);
        assertInstanceOf(SpiritWheelScreen.class, p.mc.screen);
        return p;
    }

    @Test
    void wheelRingsOwnedPassivesAClickTogglesOneAndReleasingTCloses() {
        Play p = wheel(new Play(dir, Play.CHEAP).learn(SpiritAbility.GAZE)); // ring: Instinct up, Gaze down
        p.click(213, 120, 0);
        assertFalse(p.data().instinct() || p.data().gaze(), "the centre does nothing");
        // (213, 64) is 56 straight up, in Instinct's half; (261, 148) is 48 right and 28 down,
        // about 120 degrees clockwise from up, which falls in Gaze's half from 90 to 270.
        p.click(213, 64, 0).click(261, 148, 0); // up; 120 degrees: Gaze's half of a ring of two
        assertTrue(p.data().instinct() && p.data().gaze());
        assertTrue(p.drawn().contains("Gaze\nOn"));
        p.mc.releaseKey(GLFW_KEY_T);
        p.tick(1);
        assertNull(p.mc.screen);
    }

    @Test
    void wheelSectorsAreCentredOnTheirIconsAndReachPastTheRim() {
        Play p = wheel(new Play(dir, Play.CHEAP).learn(SpiritAbility.ICY_TOUCH, SpiritAbility.PRESENCE,
                SpiritAbility.GAZE)); // ring: Instinct up, Icy Touch right, Presence down, Gaze left
        // Four passives give 90-degree sectors centred on their icons, so 44 degrees still toggles
        // Instinct and 46 toggles Icy Touch.
        p.click(251.9, 79.7, 0).click(253.3, 81.1, 0); // 44 and 46 degrees right of up
        // 110 below the centre still reaches Presence, 120 to the left reaches nothing, and 20 to
        // the right is inside the hole, so Gaze stays off.
        p.click(213, 230, 0).click(93, 120, 0).click(233, 120, 0); // 110 and 120 from the centre; in the hole
        SpiritData d = p.data();
        assertEquals("true true true false", d.instinct() + " " + d.icy() + " " + d.presence() + " " + d.gaze());
    }

    @Test
    void abilityModeNeedsTheUnlockThenKeysFireSlotsOverTheHotbar() {
        Play p = new Play(dir, Play.CHEAP).key(GLFW_KEY_R);
        assertTrue(p.drawn().contains("The Spirit Form is locked. Unlock it in the menu (H)"));
        p.learn(SpiritAbility.VANISH, SpiritAbility.TOUCH, SpiritAbility.LIFE_GIFT).key(GLFW_KEY_R);
        String hud = p.drawn();
        assertTrue(hud.contains("Ability mode on (R)") && hud.contains("1\n2\n3\n4\n5\n6\n7\n8\n9\nV\nB\nN\n"), hud);
        // In ability mode the slot labels take the hotbar's place, so no hotbar sprite is blitted.
        assertTrue(p.mc.render().blits.stream().noneMatch(b -> b.texture().getPath().equals("hud/hotbar")));
        p.key(GLFW_KEY_1);
        assertTrue(p.data().invisible(), "hotbar key 1: Vanish");

        Creeper mob = p.spawn(EntityType.CREEPER, 0.5, 64, 5.5);
        p.mc.pressKey(GLFW_KEY_V);
        p.tick(10);
        assertTrue(SpiritTouch.isGrabbed(mob), "V held: Spirit Touch");
        double z = mob.getZ();
        // With the grab held, one scroll step moves the creeper one block farther along z.
        assertFalse(p.mc.scroll(1));
        p.tick(10);
        assertEquals(z + 1, mob.getZ(), 0.1, "scrolled one block farther");

        p.mc.pressKey(GLFW_KEY_5);
        p.tick(1);
        // Key 5 starts a charge, shown by the withered heart sprite.
        assertTrue(p.mc.render().blits.stream().anyMatch(b -> b.texture().getPath().equals("hud/heart/withered_full")));
        // Index 4 is the fifth slot, key 5; putting Vanish there while the key is down must
        // release the charge on the next tick.
        SpiritLoadout.set(SpiritLoadout.Bar.AUX, 4, SpiritAbility.VANISH.id);
        p.tick(1);
        assertFalse(SpiritCharge.isCharging(p.player), "5 swapped to a tap ability while down: the charge is released");
    }
}
