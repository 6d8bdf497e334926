/*
 * Lets a player strip every active effect from themselves on demand, gated by the IMMUNITY
 * ability, a per-player cooldown and a hunger price. The checks run in a fixed order: ability,
 * then cooldown, then food. Only when all three pass does it deduct food, start the cooldown,
 * clear the effects and play the feedback. Cooldown expiry times live in a static map that `clear`
 * can reset.
 */
package com.valribex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class SpiritImmunity {
    /**
     * Game-time tick at which each player may use the ability again. It is only written on a
     * successful activation and only removed by `clear`.
     */
    private static final Map<UUID, Long> COOLDOWN_UNTIL = new HashMap<>();

    private SpiritImmunity() {
    }

    /** One clean sweep of all active effects, paid for with hunger and followed by a cooldown. */
    public static void activate(ServerPlayer player) {
        if (!ValriBexState.get(player).hasAbility(SpiritAbility.IMMUNITY)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.active.locked",
                    SpiritAbility.IMMUNITY.displayName()), true);
            return;
        }
        UUID uuid = player.getUUID();
        long gameTime = player.level().getGameTime();
        // A player with no entry gets 0, which is never later than the current game time, so a
        // first use always passes this check.
        long readyAt = COOLDOWN_UNTIL.getOrDefault(uuid, 0L);
        if (readyAt > gameTime) {
            SpiritCooldowns.notifyTired(player, readyAt);
            return;
        }

        int hungerCost = FentonBracelet.cost(player, Config.ABILITY_HUNGER_COST.get());
        int foodLevel = player.getFoodData().getFoodLevel();
        // Food equal to the cost is enough. With a cost of 3 and a food level of 3 the activation
        // goes through and leaves food at 0.
        if (foodLevel < hungerCost) {
            player.displayClientMessage(Component.translatable("message.spirit_form.ability.hungry"), true);
            return;
        }
        player.getFoodData().setFoodLevel(foodLevel - hungerCost);
        // Config seconds become ticks at 20 per second, so 30 s is 600 ticks before the bracelet
        // adjustment. The cooldown is stored before the effects are removed, so it is committed as
        // soon as hunger has been paid.
        COOLDOWN_UNTIL
                .put(uuid, gameTime + FentonBracelet.cooldown(
                        player, Config.ABILITY_COOLDOWN_SECONDS.get() * 20L));

        player.removeAllEffects();
        // Particles and sound are only sent when the level is a server level. The effect removal
        // and the message above and below happen regardless.
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.END_ROD,
                    player.getX(), player.getY() + 1.0D, player.getZ(),
                    24, 0.4D, 0.8D, 0.4D, 0.05D);
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 0.8F);
        }
        player.displayClientMessage(Component.translatable("message.spirit_form.immunity.activated"), true);
    }

    /**
     * Dropping the entry makes the next activation pass the cooldown check at once.
     */
    public static void clear(ServerPlayer player) {
        COOLDOWN_UNTIL.remove(player.getUUID());
    }
}
