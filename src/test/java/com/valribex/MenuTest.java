/*
 * Drives the upgrade menu as a player would, with key presses and clicks at screen coordinates. It
 * reads back the drawn text, the player's data and the saved loadout file. The tests cover G and H
 * before and after unlocking, and buying levels and abilities under a zero-cost config where basic
 * abilities need level 2. They also cover the gear and close buttons, and moving passives between
 * loadout slots with left and right clicks.
 */
package com.valribex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_G;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_H;

import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 28 and 29: the keys G and H, the upgrade menu and its screens (panel 320x240 at x 53, y 0). */
class MenuTest {
    @TempDir
    Path dir;

    @Test
    void gTogglesTheFormOnceUnlockedAndHOpensAndClosesTheMenu() {
        // G before learning leaves the form off and shows the lock message, which points to H.
        Play p = new Play(dir, "").key(GLFW_KEY_G);
        assertFalse(p.data().active());
        assertTrue(p.shown().startsWith("The Spirit Form is locked. Unlock it in the menu (H)"), p.shown());
        p.learn().key(GLFW_KEY_G);
        assertTrue(p.data().active());
        p.key(GLFW_KEY_H);
        assertInstanceOf(SpiritUpgradeScreen.class, p.mc.screen);
        p.key(GLFW_KEY_H);
        assertNull(p.mc.screen);
    }

    @Test
    void menuUnlocksLevelsABranchAndBuysOnlyAvailableAbilities() {
        // The unlock and level 2 cost nothing, and basic abilities cost 0 but require level 2.
        Play p = new Play(dir, "levelCosts = [0, 0]\nabilityCostBasic = 0\nabilityRequiredLevelBasic = 2\n");
        p.key(GLFW_KEY_H);
        assertTrue(p.drawn().contains("The Spirit Form is sealed"));
        p.click("Unlock the Spirit Form (0 levels)").click("Path of Hunger");
        assertTrue(p.drawn().contains("Current level: 1/15\nExhaustion per block moved: "), p.drawn());
        p.click("Level up (0 levels)");
        assertEquals(2, p.data().hunger());
        assertTrue(p.drawn().contains("Current level: 2/15"));
        p.click("Back").click("Abilities").click(260, 100, 0).click(260, 75, 0); // Step locked, then Vanish
        assertFalse(p.data().hasAbility(SpiritAbility.STEP));
        assertTrue(p.data().hasAbility(SpiritAbility.VANISH));
        // The next page lists Possession with its level 15 requirement on all paths.
        p.click(">");
        assertTrue(p.drawn().contains("Possession\nRequires level 15 on every path\n"));
        p.click(60, 10, 0); // the gear
        assertTrue(p.drawn().contains("Spirit Form Configuration"));
        // Escape from the config screen returns to the abilities screen instead of closing
        // everything.
        p.key(GLFW_KEY_ESCAPE);
        assertInstanceOf(SpiritAbilitiesScreen.class, p.mc.screen);
        p.click(355, 10, 0); // X
        assertNull(p.mc.screen);
    }

    @Test
    void loadoutCarriesSwapsAndClearsOwnedOnesAndSavesInAFreshGameDir() throws Exception {
        Play p = new Play(dir, "").learn().key(GLFW_KEY_H).click("Passive Wheel");
        // slots at x 125 + 30 i, y 74: instinct, icy_touch, presence, gaze, -, -; pool at x 155 + 30 i, y 150
        p.click(190, 155, 0).click(280, 79, 0); // Icy Touch is not owned: nothing carried
        p.click(160, 155, 0).click(280, 79, 0); // Instinct carried to the last slot, leaving the first
        // Icy Touch is picked from the second slot and dropped on the third, which swaps it and
        // leaves Presence carried. The next click sets Presence in the second slot, and the right
        // click empties the fourth.
        p.click(160, 79, 0).click(190, 79, 0).click(160, 79, 0).click(220, 79, 1); // swap 2 and 3, clear 4
        // Closing the menu with H writes the loadout; the passive list holds all six slots, with
        // empty ones as empty strings.
        p.key(GLFW_KEY_H);
        assertNull(p.mc.screen);
        assertEquals("[\"\",\"presence\",\"icy_touch\",\"\",\"\",\"instinct\"]", JsonParser.parseString(
                Files.readString(dir.resolve("config/spirit_form-loadout.json"))).getAsJsonObject().get("passive").toString());
    }
}
