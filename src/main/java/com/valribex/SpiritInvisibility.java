/*
 * Runs a timed, toggleable invisibility for each player, tracked by two static maps of game-time
 * deadlines: one for when the effect ends and one for when it may be used again. `activate` either
 * cancels a running effect or, after the ability, cooldown and hunger checks, starts one.
 * `forceOn` starts or renews it for free. The effect is switched off lazily: nothing ends it on
 * its own, so `isActive` must be polled to notice the deadline, flip the stored invisible flag
 * back and tell the player. `clear` wipes both timers and the flag silently.
 */
package com.valribex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class SpiritInvisibility {
    /**
     * Tick at which the current invisibility runs out. An entry may outlive its deadline until
     * `isActive` or `clear` removes it.
     */
    private static final Map<UUID, Long> ACTIVE_UNTIL = new HashMap<>();
    /**
     * Tick before which a new activation is refused. It starts counting at activation, not when
     * the effect ends.
     */
    private static final Map<UUID, Long> COOLDOWN_UNTIL = new HashMap<>();

    private SpiritInvisibility() {}

    /**
     * Pitch 1.0 marks switching on and 0.7 marks switching off throughout this class. The null
     * first argument sends the sound to every nearby player, the caster included.
     */
    private static void playSound(ServerPlayer player, float pitch) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BLAZE_AMBIENT, SoundSource.PLAYERS, 0.8F, pitch);
    }

    public static void activate(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        UUID uuid = player.getUUID();
        long gameTime = player.level().getGameTime();

        if (!data.hasAbility(SpiritAbility.VANISH)) {
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.invisibility.locked"), true);
            return;
        }

        // Press again while running to cancel early
        if (ACTIVE_UNTIL.getOrDefault(uuid, 0L) > gameTime) {
            ACTIVE_UNTIL.remove(uuid);
            ValriBexState.set(player, data.withInvisible(false));
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.invisibility.deactivated"), true);
            playSound(player, 0.7F);
            return;
        }
        if (COOLDOWN_UNTIL.getOrDefault(uuid, 0L) > gameTime) {
            SpiritCooldowns.notifyTired(player, COOLDOWN_UNTIL.getOrDefault(uuid, 0L));
            return;
        }

        int hungerCost = FentonBracelet.cost(player, Config.ABILITY_HUNGER_COST.get());
        int foodLevel = player.getFoodData().getFoodLevel();
        if (foodLevel < hungerCost) {
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.ability.hungry"), true);
            return;
        }
        player.getFoodData().setFoodLevel(foodLevel - hungerCost);
        // Duration and cooldown are converted to ticks at 20 per second. Only the cooldown passes
        // through the bracelet adjustment.
        long duration = Config.INVISIBILITY_DURATION_SECONDS.get() * 20L;
        long cooldown = FentonBracelet.cooldown(player,
                Config.ABILITY_COOLDOWN_SECONDS.get() * 20L);

        ValriBexState.set(player, data.withInvisible(true));
        ACTIVE_UNTIL.put(uuid, gameTime + duration);
        // The cooldown is measured from now, so with a 10 s duration and a 30 s cooldown the
        // player is visible again for 20 s before the next use is allowed.
        COOLDOWN_UNTIL.put(uuid, gameTime + cooldown);

        player.displayClientMessage(
                Component.translatable("message.spirit_form.invisibility.activated"), true);

        playSound(player, 1.0F);
    }

    /** Turns invisibility on (or extends it) without hunger cost or cooldown. */
    public static void forceOn(ServerPlayer player) {
        UUID uuid = player.getUUID();
        long gameTime = player.level().getGameTime();
        // Calling this while already on resets the deadline to a full duration from now rather
        // than adding to the remainder. It skips the state write and the sound so they are not
        // repeated. The cooldown map is not touched.
        boolean wasOn = ACTIVE_UNTIL.getOrDefault(uuid, 0L) > gameTime;
        ACTIVE_UNTIL.put(uuid, gameTime + Config.INVISIBILITY_DURATION_SECONDS.get() * 20L);
        if (!wasOn) {
            SpiritData data = ValriBexState.get(player);
            ValriBexState.set(player, data.withInvisible(true));
            playSound(player, 1.0F);
        }
    }

    /** Whether invisibility is still running; ends it and notifies the player once it has expired. */
    public static boolean isActive(ServerPlayer player) {
        UUID uuid = player.getUUID();
        long gameTime = player.level().getGameTime();
        Long until = ACTIVE_UNTIL.get(uuid);
        if (until == null) {
            return false;
        }
        // The deadline is exclusive. Started at tick 1000 with a 10 s duration, the deadline is
        // 1200, so tick 1199 reports true and tick 1200 ends the effect.
        if (gameTime >= until) {
            ACTIVE_UNTIL.remove(uuid);
            SpiritData data = ValriBexState.get(player);
            // The flag is only rewritten when it is still set, because `clear` or a cancel may
            // already have switched it off.
            if (data.invisible()) {
                ValriBexState.set(player, data.withInvisible(false));
            }
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.invisibility.timeout"), true);

            playSound(player, 0.7F);
            return false;
        }
        return true;
    }

    /**
     * Drops the timers and turns invisibility off.
     */
    public static void clear(ServerPlayer player) {
        UUID uuid = player.getUUID();
        ACTIVE_UNTIL.remove(uuid);
        COOLDOWN_UNTIL.remove(uuid);
        SpiritData data = ValriBexState.get(player);
        if (data.invisible()) {
            ValriBexState.set(player, data.withInvisible(false));
        }
    }
}
