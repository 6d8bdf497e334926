/*
 * Exercises the form's server side through Play. It covers the lock and hunger checks on toggling
 * and the upkeep each tick: no fire, full air, night vision and Darkness, exhaustion by distance,
 * and immunity to damage except the void. It also covers the Instinct pull at low health,
 * advancements earned in play, and an ability's cooldown messages. Unless Play.CHEAP is passed, no
 * common config is written, so costs and required levels keep their defaults.
 */
package com.valribex;

import static net.minecraft.world.effect.MobEffects.DARKNESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 7-11: the form toggle and its upkeep, Instinct, advancements from play, cooldown notices. */
class FormTest {
    @TempDir
    Path dir;

    @Test
    void formNeedsTheUnlockFliesAndLeavesTheAfterDarkness() {
        // Toggling before learn() is refused with the lock message.
        Play p = new Play(dir, "").toggleForm();
        assertTrue(p.shown().startsWith("The Spirit Form is locked"));
        p.learn().toggleForm();
        assertTrue(p.data().active() && p.player.getAbilities().flying && p.player.hasEffect(DARKNESS));
        // Flying speed is SpiritBalance.flySpeed at level 1, the level right after unlocking.
        assertEquals(SpiritBalance.flySpeed(1), p.player.getAbilities().getFlyingSpeed());
        p.toggleForm();
        assertFalse(p.data().active() || p.player.getAbilities().flying);
        // Darkness stays after leaving the form; 500 ticks is 25 s, so the check allows a 30 s
        // effect that has already run a few ticks.
        assertTrue(p.player.getEffect(DARKNESS).getDuration() > 500, "30 s after Darkness 1");
    }

    @Test
    void starvingRefusesTheFormAndEndsIt() {
        Play p = new Play(dir, "").learn();
        p.player.getFoodData().setFoodLevel(0);
        // Sent directly instead of through toggleForm, so no tick passes before the refusal is
        // read.
        PacketDistributor.sendToServer(new ToggleSpiritPayload());
        assertEquals("Too hungry to be a spirit", p.shown());
        assertFalse(p.data().active());
        p.player.getFoodData().setFoodLevel(1);
        // The form is entered at food 1; then food drops to 0, and the next tick ends the form
        // with the same message.
        p.toggleForm().player.getFoodData().setFoodLevel(0);
        p.tick(1);
        assertFalse(p.data().active());
        assertEquals("Too hungry to be a spirit", p.shown());
    }

    @Test
    void upkeepKeepsTheSpiritWhileHungerPaysForDistance() {
        Play p = new Play(dir, "").learn().toggleForm();
        // The player is burning and out of air in the form, then moved 2 blocks east; 100 ticks of
        // upkeep put out the fire and refill the air.
        p.player.setRemainingFireTicks(100);
        p.player.setAirSupply(0);
        p.player.moveTo(2.5, 64, 0.5, 0, 0);
        p.tick(100);
        assertFalse(p.player.isOnFire());
        assertEquals(p.player.getMaxAirSupply(), p.player.getAirSupply());
        assertTrue(p.player.hasEffect(MobEffects.NIGHT_VISION) && p.player.hasEffect(DARKNESS));
        // An exhaustion of 0.3 over 2 blocks is 0.15 per block at Hunger level 1.
        assertEquals(0.3, p.player.getFoodData().getExhaustionLevel(), 1e-4, "2 blocks at Hunger 1");

        DamageSources damage = p.level.damageSources();
        // A generic hit is refused (hurt returns false), while the void hit lands: 20 - 5 = 15.
        assertFalse(p.player.hurt(damage.generic(), 5));
        assertTrue(p.player.hurt(damage.fellOutOfWorld(), 5), "the void bypasses intangibility");
        assertEquals(15, p.player.getHealth());
        // After respawn, the form reads inactive for game.player().
        p.game.server.respawn(p.player);
        assertFalse(ValriBexState.isActive(p.game.player()));
    }

    @Test
    void instinctPullsIntoTheFormOnceUntilHealed() {
        // 19 damage leaves 1 health, but without the Instinct upgrade the form stays off.
        Play p = new Play(dir, Play.CHEAP).learn();
        DamageSources damage = p.level.damageSources();
        p.player.hurt(damage.generic(), 19);
        p.tick(1);
        assertFalse(p.data().active(), "Instinct off");
        // Action 50 buys Instinct, and at 1 health the form is entered on that tick; food falls
        // from 20 to 14.
        p.upgrade(50);
        assertTrue(p.data().active() && p.has("instinct"));
        assertEquals(14, p.player.getFoodData().getFoodLevel());
        // After leaving the form, another hit does not pull the player in again while health is
        // below full.
        p.toggleForm().player.hurt(damage.generic(), 0.5F);
        p.tick(1);
        assertFalse(p.data().active(), "spent until healed");
        // Healed to 20, the player then takes a 30-point hit that would kill; Instinct enters the
        // form and the player survives at 1 health.
        p.player.setHealth(20);
        p.tick(1).player.hurt(damage.generic(), 30);
        assertTrue(p.data().active() && p.player.isAlive());
        assertEquals(1, p.player.getHealth());
    }

    @Test
    void phaseInBlocksAndTheLowestBranchGrantsAdvancements() {
        // In creative mode, a stone block at (0, 64, 0) fills the player's position; phase is
        // granted only once the form is on.
        Play p = new Play(dir, "").learn();
        p.player.setGameMode(GameType.CREATIVE);
        p.level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.STONE.defaultBlockState());
        p.tick(5);
        assertFalse(p.has("phase"));
        p.toggleForm().tick(5);
        assertTrue(p.has("phase"));
        // Actions 1 and 2 are each sent 14 times, but first_step waits until action 3 has been
        // raised too: advancements follow the lowest branch. Raising it 1 + 9 = 10 grants
        // first_step and half_way, and 1 + 14 = 15 grants king.
        for (int i = 0; i < 14; i++) p.upgrade(1).upgrade(2);
        p.tick(40);
        assertFalse(p.has("first_step"));
        for (int i = 0; i < 9; i++) p.upgrade(3);
        p.tick(40);
        assertTrue(p.has("first_step") && p.has("half_way") && !p.has("king"));
        for (int i = 0; i < 5; i++) p.upgrade(3);
        p.tick(40);
        assertTrue(p.has("king"));
    }

    @Test
    void aPressOnCooldownShowsTheNoticeThenACountdown() {
        Play p = new Play(dir, Play.CHEAP).learn(SpiritAbility.IMMUNITY);
        // Two Immunity presses in one tick: the second hits the cooldown and shows the notice,
        // which is still the last message 58 ticks later. One tick more and a countdown replaces
        // it.
        AbilityPayload press = new AbilityPayload(SpiritAbility.IMMUNITY.ordinal(), true);
        p.send(press).send(press).tick(58);
        assertEquals("Still recovering", p.shown());
        p.tick(1);
        assertEquals("Ready in 2 s", p.shown());
        // 40 more ticks end the cooldown, and the press works again.
        p.tick(40).send(press);
        assertEquals("All effects cleared", p.shown());
    }
}
