/*
 * Exercises the upgrade actions sent through Play.upgrade. These cover the Spirit Form unlock, the
 * three path levels and their resets, ability purchases and the instinct and passive toggles. Each
 * test writes a config text, pays or is refused in experience levels, then checks the shown
 * message, the player's SpiritData, granted entries and levels left. As the tests use them, action
 * 0 unlocks, 1 to 3 raise Hunger, Movement and Darkness, and 10 and 11 reset Hunger and Movement.
 * Actions 50 to 53 toggle instinct, Icy Touch, presence and gaze.
 */
package com.valribex;

import static com.valribex.SpiritAbility.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 2-6: unlock, branch levels and resets, ability unlocks, the instinct and passive toggles. */
class ProgressionTest {
    @TempDir
    Path dir;

    @Test
    void unlockPaysTheFirstCostOnceGrantsBeginAndTheBook() {
        // The empty config text gives the default costs, and the unlock needs 1 level the player
        // lacks.
        Play p = new Play(dir, "", "patchouli").upgrade(0);
        assertEquals("Not enough experience: 1 levels needed", p.shown());
        p.player.giveExperienceLevels(3);
        // With 3 levels the first unlock pays 1 and the second is refused, leaving 2.
        p.upgrade(0).upgrade(0);
        assertEquals("The Spirit Form is already unlocked", p.shown());
        assertTrue(p.data().unlocked() && p.has("begin"));
        assertEquals(2, p.player.experienceLevel);
        // The Patchouli guide book lands in the first hotbar slot.
        assertEquals(BuiltInRegistries.ITEM.get(ResourceLocation.parse("patchouli:guide_book")),
                p.player.getInventory().getItem(0).getItem());
    }

    @Test
    void levelsPayTheCostTableAndResetsRefundIt() {
        // Each level costs the entry at its index minus one, so the unlock pays 2, level 2 costs 3
        // and level 3 costs 7.
        Play p = new Play(dir, "levelCosts = [2, 3, 7]\n").upgrade(1);
        assertEquals("Unlock the Spirit Form first", p.shown());
        p.learn().upgrade(1);
        assertEquals("Not enough experience: 3 levels needed", p.shown());
        p.player.giveExperienceLevels(14);
        // Fourteen levels buy Hunger 2, 3 and 4: 3 + 7 = 10, and level 4 lies past the list so it
        // costs 4, leaving 0.
        p.upgrade(1).upgrade(1).upgrade(1);
        assertEquals(4, p.data().hunger());
        assertEquals(0, p.player.experienceLevel, "3 + 7 + 4 (past the list: its level)");
        // Resetting returns all 14 levels paid and puts Hunger back to 1.
        p.upgrade(10);
        assertEquals("Hunger reset, 14 levels returned", p.shown());
        assertEquals(1, p.data().hunger());
        assertEquals(14, p.player.experienceLevel);

        // After this Play loads an empty list, SpiritBalance.cost falls back to the level itself
        // for any level.
        new Play(dir.resolve("b"), "levelCosts = []\n");
        assertEquals(1, SpiritBalance.cost(1));
        assertEquals(9, SpiritBalance.cost(9));
    }

    @Test
    void creativeLevelsAreFreeStopAt15AndRefreshFlightSpeed() {
        Play p = new Play(dir, "").learn().toggleForm();
        p.player.setGameMode(GameType.CREATIVE);
        // Fifteen presses from level 1 raise Movement fourteen times to 15, and the last press is
        // refused at the maximum.
        for (int i = 0; i < 15; i++) p.upgrade(2);
        assertEquals("This path is at its maximum level", p.shown());
        assertEquals(15, p.data().movement());
        assertEquals(SpiritBalance.flySpeed(15), p.player.getAbilities().getFlyingSpeed());
        // Resetting Movement after creative upgrades returns nothing, because creative paid no
        // levels.
        p.upgrade(11);
        assertEquals(0, p.player.experienceLevel, "no refund for what creative did not pay");
    }

    @Test
    void abilitiesNeedTheUnlockTheirBranchOrAllThreeAndTheirCost() {
        // Unlock and level 2 are free here; basic abilities cost 3 levels and need their path at
        // level 2, and the master ability needs level 2 and costs nothing.
        Play p = new Play(dir, "levelCosts = [0, 0]\nabilityCostBasic = 3\nabilityRequiredLevelBasic = 2\n"
                + "abilityRequiredLevelMaster = 2\nabilityCostMaster = 0\n");
        p.upgrade(act(STEP));
        assertEquals("Unlock the Spirit Form first", p.shown());
        p.learn().upgrade(act(STEP));
        assertEquals("Requires path level 2", p.shown());
        p.upgrade(2).upgrade(act(STEP));
        assertEquals("Not enough experience: 3 levels needed", p.shown());
        p.player.giveExperienceLevels(6);
        // Step pays 3 of 6 levels with Movement at 2; Vanish is refused because Hunger is still 1.
        p.upgrade(act(STEP)).upgrade(act(VANISH));
        assertEquals("Requires path level 2", p.shown(), "Vanish needs Hunger, not Movement");
        p.upgrade(1).upgrade(act(PRESENCE));
        assertEquals("Requires path level 2", p.shown(), "Darkness is still 1");
        // Darkness 2 is free, so Presence pays the other 3 and the repeat is refused, leaving 0
        // levels.
        p.upgrade(3).upgrade(act(PRESENCE)).upgrade(act(PRESENCE));
        assertEquals("You already have this ability", p.shown());
        assertTrue(p.data().hasAbility(STEP) && p.data().hasAbility(PRESENCE) && !p.data().hasAbility(VANISH));
        assertEquals(0, p.player.experienceLevel);
        assertTrue(p.has("expand") && p.has("death_felt") && !p.has("puppet"));
        // Possession becomes affordable once all three paths stand at level 2, and it grants two
        // entries of its own.
        p.upgrade(act(POSSESSION));
        assertTrue(p.has("puppet") && p.has("death_stronger"));
    }

    private static int act(SpiritAbility ability) {
        // Converts an ability into the upgrade action number the payload carries for buying it.
        return UpgradeSpiritPayload.abilityActionFor(ability);
    }

    @Test
    void instinctAndOwnedPassivesToggle() {
        Play p = new Play(dir, Play.CHEAP).upgrade(50);
        assertEquals("Unlock the Spirit Form first", p.shown());
        // Turns instinct and presence on, then gaze on and off again, so the last message reports
        // gaze off.
        p.learn(PRESENCE, GAZE).upgrade(50).upgrade(52).upgrade(53).upgrade(53);
        assertEquals("Gaze off", p.shown());
        p.upgrade(51);
        // Toggling a passive the player never learned is refused with that ability's name.
        assertEquals("You have not learned Icy Touch", p.shown());
        SpiritData data = p.data();
        assertTrue(data.instinct() && data.presence());
        assertFalse(data.gaze() || data.icy());
    }
}
