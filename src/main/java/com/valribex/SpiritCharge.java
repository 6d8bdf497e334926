package com.valribex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side Soul Charge: holding a bound ability key converts the player's own health into a
 * ball that is launched on release. Every {@link Config#CHARGE_TICKS} ticks the charge takes one
 * more heart, up to {@link Config#CHARGE_MAX} hearts, but never drops the player below
 * {@link #MIN_HEALTH}.
 *
 * {@link #set} starts or releases a charge, {@link #tickCharge} grows it from
 * {@link #onServerTick}, and launched balls are kept in {@link #BALLS} and advance every tick until
 * they hit something or run out of range.
 */
@EventBusSubscriber(modid = "spirit_form")
public final class SpiritCharge {
    /** Health consumed per charged heart (one heart). */
    private static final float HEART = 2.0f;

    /**
     * Health that must remain after a charge heart is consumed; below this, charging
     * stops rather than spending more.
     */
    private static final float MIN_HEALTH = HEART;

    /** Ball travel speed in blocks per tick. */
    private static final double SPEED = 1.0;

    /** A charge in progress, keyed by player in {@link #CHARGES}. */
    private static final class Charge {
        final ServerPlayer player;
        final SpiritAbility ability;
        int hearts;
        int ticks;

        Charge(ServerPlayer player, SpiritAbility ability) {
            this.player = player;
            this.ability = ability;
        }
    }

    /** A ball in flight, stored in {@link #BALLS} until it expires or hits something. */
    private static final class Ball {
        final ServerPlayer owner;
        final ServerLevel level;
        final SpiritAbility ability;
        final Vec3 direction;
        final float amount;
        Vec3 position;
        int life;

        Ball(ServerPlayer owner, ServerLevel level, SpiritAbility ability,
                Vec3 position, Vec3 direction, float amount) {
            this.owner = owner;
            this.level = level;
            this.ability = ability;
            this.position = position;
            this.direction = direction;
            this.amount = amount;
        }
    }

    /**
     * CHARGES allows concurrent access; BALLS is a plain list, and only tickBalls removes from it,
     * through its iterator.
     */
    private static final Map<UUID, Charge> CHARGES = new ConcurrentHashMap<>();
    private static final List<Ball> BALLS = new ArrayList<>();

    private SpiritCharge() {
    }

    /** Whether this player is currently holding their charge key. */
    public static boolean isCharging(ServerPlayer player) {
        return CHARGES.containsKey(player.getUUID());
    }

    /**
     * Drives the charge in response to the ability's key being pressed (start) or released (fire).
     */
    public static void set(ServerPlayer player, SpiritAbility ability, boolean pressed) {
        if (pressed) start(player, ability);
        else release(player);
    }

    /** Begins a charge for {@code ability} if the player has it and enough health. */
    private static void start(ServerPlayer player, SpiritAbility ability) {
        if (!ValriBexState.get(player).hasAbility(ability)) {
            player.displayClientMessage(
                    Component.translatable("message.spirit_form.active.locked", ability.displayName()), true);
            return;
        }
        // A repeated press while charging is ignored, so the hearts already charged are kept.
        if (CHARGES.containsKey(player.getUUID())) return; // already holding a charge key
        // Starting needs more than 2 health, but taking a heart needs at least 4 (health - 2 must
        // stay >= 2). At 3 health a charge starts, gains no hearts, and release launches nothing.
        if (player.getHealth() <= HEART) {
            player.displayClientMessage(Component.translatable("message.spirit_form.charge.no_health"), true);
            return;
        }
        CHARGES.put(player.getUUID(), new Charge(player, ability));
    }

    /**
     * Releases the charge for its ability and launches a ball (no-op if the key wasn't
     * down or nothing was charged yet).
     */
    private static void release(ServerPlayer player) {
        Charge charge = CHARGES.remove(player.getUUID());
        // A charge released before its first heart launches no ball.
        if (charge == null || charge.hearts <= 0 || !(player.level() instanceof ServerLevel level)) {
            return;
        }
        Vec3 direction = player.getLookAngle();
        // getLookAngle is a unit vector, so the ball starts one block ahead of the eyes, outside
        // the player.
        Vec3 start = player.getEyePosition().add(direction);
        // Effect equals the health spent: 3 hearts give 6.0 health healed or dealt as damage.
        BALLS.add(new Ball(player, level, charge.ability, start, direction, charge.hearts * HEART));
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BREEZE_SHOOT,
                SoundSource.PLAYERS, 0.9F, charge.ability == SpiritAbility.LIFE_GIFT ? 1.4F : 0.6F);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Pre event) {
        // Iterate over a snapshot so finishing a charge can remove its entry safely mid-loop.
        if (!CHARGES.isEmpty()) {
            for (Charge charge : new ArrayList<>(CHARGES.values())) tickCharge(charge);
        }
        if (!BALLS.isEmpty()) tickBalls();
    }

    /** One server tick of a charge: grow it a heart at a time until full or out of health. */
    private static void tickCharge(Charge charge) {
        ServerPlayer player = charge.player;
        // Drop charges whose player left/died or who no longer has this ability.
        if (player.hasDisconnected() || !player.isAlive()
                || !ValriBexState.get(player).hasAbility(charge.ability)) {
            CHARGES.remove(player.getUUID());
            return;
        }
        charge.ticks++;
        // ticks keeps counting at full charge; the return leaves hearts unchanged.
        if (charge.ticks < Config.CHARGE_TICKS.get() || charge.hearts >= Config.CHARGE_MAX.get()) {
            return;
        }
        // Stay above the minimum so a charge never kills the host outright.
        if (player.getHealth() - HEART < MIN_HEALTH) {
            return;
        }
        // ticks resets only when a heart is taken, so a tick blocked by low health tries again on
        // the next tick.
        charge.ticks = 0;
        charge.hearts++;
        player.setHealth(player.getHealth() - HEART);
        SpiritServerEvents.markLowHealth(player);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.7F, 0.6F + 0.08F * charge.hearts);
        player.displayClientMessage(Component.translatable("message.spirit_form.charge", charge.hearts), true);
    }

    /** Advances every in-flight ball one tick, dropping those that landed or expired. */
    private static void tickBalls() {
        // Lifetime in ticks; at SPEED 1.0 it equals the range in blocks, e.g. range 32 gives 32
        // ticks.
        double maxLife = Config.CHARGE_RANGE.get() / SPEED;
        Iterator<Ball> it = BALLS.iterator();
        while (it.hasNext()) {
            Ball ball = it.next();
            // Cancel if the thrower logged out.
            if (ball.owner.hasDisconnected() || ++ball.life > maxLife || !advance(ball)) {
                it.remove();
            }
        }
    }

    /**
     * Advances a ball one tick in sub-steps. Returns true while still flying, false once it hit a
     * block or a mob.
     */
    private static boolean advance(Ball ball) {
        ServerLevel level = ball.level;
        // Three steps of a third of a block each, so one tick's movement cannot pass through a
        // thin block or a small mob unchecked.
        int substeps = 3;
        for (int i = 0; i < substeps; i++) {
            ball.position = ball.position.add(ball.direction.scale(SPEED / substeps));
            BlockPos pos = BlockPos.containing(ball.position);
            BlockState state = level.getBlockState(pos);
            // Any block with a non-empty collision shape stops the ball, partial blocks included.
            if (!state.getCollisionShape(level, pos).isEmpty()) {
                puff(ball);
                return false;
            }
            List<Mob> hit = level.getEntitiesOfClass(Mob.class,
                    new AABB(ball.position, ball.position).inflate(0.4), LivingEntity::isAlive);
            if (!hit.isEmpty()) {
                // Only the first mob in the returned list is affected, even when several overlap.
                strike(ball, hit.get(0));
                return false;
            }
        }
        trail(ball);
        return true;
    }

    /** Whether this ball is a life-gift (heals) ball; otherwise it harms. */
    private static boolean white(Ball ball) {
        return ball.ability == SpiritAbility.LIFE_GIFT;
    }

    private static void trail(Ball ball) {
        Vec3 p = ball.position;
        if (white(ball)) {
            ball.level.sendParticles(ParticleTypes.CLOUD, p.x, p.y, p.z, 8, 0.12, 0.12, 0.12, 0.0);
        } else {
            ball.level.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, p.y, p.z, 5, 0.12, 0.12, 0.12, 0.0);
            ball.level.sendParticles(ParticleTypes.SMOKE, p.x, p.y, p.z, 5, 0.15, 0.15, 0.15, 0.0);
        }
    }

    private static void puff(Ball ball) {
        Vec3 p = ball.position;
        ball.level.sendParticles(white(ball) ? ParticleTypes.CLOUD : ParticleTypes.SMOKE,
                p.x, p.y, p.z, 12, 0.25, 0.25, 0.25, 0.02);
    }

    /** Applies the ball's effect to the first mob it struck. */
    private static void strike(Ball ball, Mob mob) {
        ServerLevel level = ball.level;
        double x = mob.getX();
        double y = mob.getY() + mob.getBbHeight() * 0.5;
        double z = mob.getZ();
        if (white(ball)) {
            // Life-gift: heal the mob.
            mob.heal(ball.amount);
            level.sendParticles(ParticleTypes.HEART, x, y, z, 6, 0.4, 0.4, 0.4, 0.02);
            level.sendParticles(ParticleTypes.CLOUD, x, y, z, 14, 0.3, 0.4, 0.3, 0.03);
            level.playSound(null, x, y, z, SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 1.0F, 1.4F);
        } else {
            // Harm: credit the owner for the hit and deal magic damage attributed to them.
            mob.setLastHurtByPlayer(ball.owner);
            // The owner is both the direct and the causing entity of the damage.
            mob.hurt(level.damageSources().indirectMagic(ball.owner, ball.owner), ball.amount);
            level.sendParticles(ParticleTypes.LARGE_SMOKE, x, y, z, 14, 0.3, 0.4, 0.3, 0.03);
            level.playSound(null, x, y, z, SoundEvents.WITHER_HURT, SoundSource.PLAYERS, 0.6F, 1.4F);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // tickCharge also drops a disconnected player's charge, but that happens only on the next
        // tick.
        CHARGES.remove(event.getEntity().getUUID());
    }
}
