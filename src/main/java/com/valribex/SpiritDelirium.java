/*
 * Runs the Delirium ability on the server. activate checks the ability bit, a per-player cooldown
 * and a hunger cost, and consumes nothing until all three pass. It then spawns an invisible armor
 * stand at the player, moves mobs already chasing the player onto it, and forces the player's
 * invisibility on. Two static maps keyed by player UUID hold the live decoy with its expiry tick
 * and the cooldown end tick. tick keeps the decoy pulling hostiles and removes it once it expires,
 * dies or ends up in another level than the player. clear drops both entries.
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Enemy;

/**
 * Delirium ability: spawns an invisible armor-stand decoy. Mobs already targeting
 * the player are redirected to it, and nearby hostiles keep being drawn to it.
 */
public final class SpiritDelirium {

    /**
     * Blocks added on every side of the decoy's bounding box for the periodic attraction sweep.
     */
    private static final double ATTRACT_RADIUS = 20.0D;

    /**
     * until is an absolute game time in ticks, compared against getGameTime().
     */
    private record Decoy(ArmorStand stand, long until) {}

    /**
     * There is at most one decoy per player: put replaces, and activate removes the old stand
     * first.
     */
    private static final Map<UUID, Decoy> DECOYS = new HashMap<>();
    private static final Map<UUID, Long> COOLDOWN_UNTIL = new HashMap<>();

    private SpiritDelirium() {
    }

    /** Whether the entity is one of the current decoy stands. */
    public static boolean isDecoy(Entity entity) {
        // Linear scan comparing by reference, so only the exact stand instances in the map match.
        if (DECOYS.isEmpty()) {
            return false;
        }
        for (Decoy decoy : DECOYS.values()) {
            if (decoy.stand() == entity) {
                return true;
            }
        }
        return false;
    }

    public static void activate(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        if (!data.hasAbility(SpiritAbility.DELIRIUM)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.delirium.locked"), true);
            return;
        }
        UUID id = player.getUUID();
        // All cooldown and lifetime values here are game-time ticks. A missing cooldown entry
        // defaults to 0, so it never blocks.
        long now = player.level().getGameTime();
        long until = COOLDOWN_UNTIL.getOrDefault(id, 0L);
        if (until > now) {
            SpiritCooldowns.notifyTired(player, until);
            return;
        }
        // The cost is checked before food is taken, so a failed attempt leaves hunger and cooldown
        // untouched.
        int cost = FentonBracelet.cost(player, Config.ABILITY_HUNGER_COST.get());
        int food = player.getFoodData().getFoodLevel();
        if (food < cost) {
            player.displayClientMessage(Component.translatable("message.spirit_form.ability.hungry"), true);
            return;
        }
        // For example, food 20 and cost 6 leave 14.
        player.getFoodData().setFoodLevel(food - cost);

        // Discards any previous decoy with a puff, so recasting moves the decoy instead of leaving
        // a second stand.
        removeDecoy(id);

        ServerLevel level = player.serverLevel();
        ArmorStand stand = new ArmorStand(level, player.getX(), player.getY(), player.getZ());
        stand.setYRot(player.getYRot());
        stand.setYHeadRot(player.getYRot());
        stand.setInvisible(true);
        stand.setNoBasePlate(true);
        level.addFreshEntity(stand);

        // Seconds times 20 ticks, done in long arithmetic. For example, 10 s gives 200 ticks.
        long lifetime = Config.DELIRIUM_DECOY_SECONDS.get() * 20L;
        DECOYS.put(id, new Decoy(stand, now + lifetime));
        // The cooldown runs from activation, not from the decoy's end.
        COOLDOWN_UNTIL.put(id, now + FentonBracelet.cooldown(player, Config.ABILITY_COOLDOWN_SECONDS.get() * 20L));

        puff(level, stand);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GHAST_AMBIENT, SoundSource.PLAYERS, 0.8F, 1.5F);

        // redirect existing chasers to the decoy
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(32.0D),
                m -> m.getTarget() == player)) {
            // Only mobs within 32 blocks that target this player are moved. Mobs chasing someone
            // else are left alone.
            mob.setTarget(stand);
        }

        SpiritInvisibility.forceOn(player);

        player.displayClientMessage(Component.translatable("message.spirit_form.delirium.activated"), true);
    }

    public static void tick(ServerPlayer player) {
        Decoy decoy = DECOYS.get(player.getUUID());
        if (decoy == null) {
            return;
        }
        ArmorStand stand = decoy.stand();
        long now = player.level().getGameTime();
        // Any of these ends the decoy: it was removed, it is dead, its lifetime is over, or the
        // player changed level. In that last case the stand would sit in a level the player's
        // sweeps don't cover.
        if (stand.isRemoved() || !stand.isAlive() || now >= decoy.until() || stand.level() != player.level()) {
            removeDecoy(player.getUUID());
            return;
        }

        ServerLevel level = player.serverLevel();
        // smoke around the decoy
        level.sendParticles(ParticleTypes.SMOKE, stand.getX(), stand.getY() + 0.9D, stand.getZ(), 6, 0.3D, 0.8D, 0.3D, 0.01D);
        // every 10 ticks, draw nearby hostiles to the decoy; mobs fighting something else keep their target
        if (now % 10L == 0L) {
            for (Mob mob : level.getEntitiesOfClass(Mob.class, stand.getBoundingBox().inflate(ATTRACT_RADIUS),
                    m -> m instanceof Enemy)) {
                // Only idle mobs or mobs chasing this player are pulled. A hostile fighting some
                // other entity keeps its target.
                if (mob.getTarget() == null || mob.getTarget() == player) {
                    mob.setTarget(stand);
                }
            }
        }
    }

    private static void removeDecoy(UUID id) {
        Decoy decoy = DECOYS.remove(id);
        if (decoy == null) {
            return;
        }
        ArmorStand stand = decoy.stand();
        // The pattern match both checks the stand is server-side and binds the level for the
        // particles. A stand that is already removed is only dropped from the map.
        if (!stand.isRemoved() && stand.level() instanceof ServerLevel level) {
            puff(level, stand);
            stand.discard();
        }
    }

    /**
     * Removing the cooldown as well lets the player use Delirium again at once.
     */
    public static void clear(ServerPlayer player) {
        removeDecoy(player.getUUID());
        COOLDOWN_UNTIL.remove(player.getUUID());
    }

    private static void puff(ServerLevel level, ArmorStand stand) {
        level.sendParticles(ParticleTypes.SMOKE, stand.getX(), stand.getY() + 0.9D, stand.getZ(),
                30, 0.4D, 0.8D, 0.4D, 0.04D);
    }
}
