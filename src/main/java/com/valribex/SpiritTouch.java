/*
 * Lets a player hold a mob at a set distance in front of their eyes and then throw it, damaging
 * the mob if it strikes a wall or ceiling fast enough. Pressing the key runs a ray along the look
 * direction and stores one Grab in two maps, keyed by player UUID and by mob UUID. On each of that
 * mob's server ticks, hold pulls it toward the point in front of the holder. Releasing with a
 * throw sets its velocity and records a Thrown entry that lasts 80 server ticks. The pre-tick
 * handler samples that entry's speed before the mob moves, and the post-tick handler checks for
 * collisions after it moves, so the damage uses the speed from before the hit. The server tick
 * handler drops expired throws and releases grabs that are no longer valid, and logging out
 * releases without a throw.
 */
package com.valribex;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Il potere del Tocco dello Spirito: afferra un mob con lo sguardo e tienilo a
 * qualche blocco davanti a te, senza possederlo. Puoi avvicinarlo/allontanarlo e
 * lanciarlo: del mob lanciato tracciamo la velocità, così, se impatta contro un
 * muro o un soffitto, subisce un danno proporzionale.
 * Non funziona sui boss né sui mob posseduti o già trattenuti.
 */
@EventBusSubscriber(modid = "spirit_form")
public final class SpiritTouch {
    /**
     * Speed is the length of getDeltaMovement() sampled before the impacting tick. A hit slower
     * than this deals no damage, but it still ends tracking of the throw.
     */
    private static final double MIN_IMPACT_SPEED = 0.25;

    private SpiritTouch() {
    }

    /**
     * A single active hold. The same instance sits in both BY_PLAYER and BY_MOB, so a distance
     * change made through the player's entry is read by hold through the mob's entry. wasNoGravity
     * keeps the mob's own flag so release can put it back after start forces no-gravity.
     */
    private static final class Grab {
        final ServerPlayer player;
        final Mob mob;
        double distance;
        final boolean wasNoGravity;

        Grab(ServerPlayer player, Mob mob, double distance, boolean wasNoGravity) {
            this.player = player;
            this.mob = mob;
            this.distance = distance;
            this.wasNoGravity = wasNoGravity;
        }
    }

    /**
     * The throw window for a mob. expires is a server tick count. speed is overwritten every tick
     * by onEntityTickPre and read once by checkImpact.
     */
    private static final class Thrown {
        final UUID owner;
        final long expires;
        double speed;

        Thrown(UUID owner, long expires) {
            this.owner = owner;
            this.expires = expires;
        }
    }

    /**
     * BY_PLAYER and BY_MOB must stay in step: start adds to both and release removes from both. A
     * player holds at most one mob, because start returns when that player already has an entry. A
     * mob has at most one holder, because start refuses a mob for which isGrabbed is true.
     */
    private static final Map<UUID, Grab> BY_PLAYER = new ConcurrentHashMap<>();
    private static final Map<UUID, Grab> BY_MOB = new ConcurrentHashMap<>();
    private static final Map<UUID, Thrown> THROWN = new ConcurrentHashMap<>();

    /** true se questo mob è attualmente trattenuto dal Tocco. */
    public static boolean isGrabbed(Entity entity) {
        return !BY_MOB.isEmpty() && BY_MOB.containsKey(entity.getUUID());
    }

    /** Tasto del Tocco: premi per afferrare, rilascia per lanciare. */
    public static void set(ServerPlayer player, boolean pressed) {
        // Pressing while already holding does nothing, and releasing while holding nothing does
        // nothing, so repeated key events are harmless.
        if (pressed) {
            start(player);
        } else {
            release(player, true);
        }
    }

    private static void start(ServerPlayer player) {
        if (!ValriBexState.get(player).hasAbility(SpiritAbility.TOUCH)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.touch.locked"), true);
            return;
        }
        // Only one grab per player, and no grabbing while possessing; onServerTick also drops a
        // grab if possession starts later.
        if (BY_PLAYER.containsKey(player.getUUID()) || SpiritPossession.isPossessing(player)) {
            return;
        }
        double range = Config.TOUCH_RANGE.get();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(range));
        // The search box is the player's box stretched along the whole look ray and grown by one
        // block, so mobs near the ray are candidates. getEntityHitResult then keeps only entities
        // whose boxes the eye-to-end segment crosses, with the limit given as range squared.
        AABB box = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0);

        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, box,
                entity -> entity instanceof Mob && entity.isAlive() && !entity.isSpectator(), range * range);
        // A miss, a boss, a possessed mob and an already held mob all give the same failure
        // message.
        if (hit == null || !(hit.getEntity() instanceof Mob mob)
                || mob instanceof EnderDragon
                || mob instanceof WitherBoss
                || SpiritPossession.isPossessed(mob) || isGrabbed(mob)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.touch.failed"), true);
            return;
        }

        // The starting distance is kept between 2.5 and the range. For example, with a range of 8,
        // a hit at 1.2 becomes 2.5 and a hit at 6 stays 6. adjustDistance later allows values down
        // to 2.0.
        double distance = Mth.clamp(eye.distanceTo(hit.getLocation()), 2.5, range);
        Grab grab = new Grab(player, mob, distance, mob.isNoGravity());
        // Drops any throw still being tracked for this mob. Without this, a later release without
        // a throw would leave the old entry live until it expires, and a wall bump while carried
        // could then count as an impact.
        THROWN.remove(mob.getUUID());
        BY_PLAYER.put(player.getUUID(), grab);
        BY_MOB.put(mob.getUUID(), grab);

        // With gravity off, the mob does not sink between hold moves, and stopping navigation
        // keeps its pathing from fighting the pull. hold stops navigation again on every tick.
        mob.setNoGravity(true);
        mob.getNavigation().stop();
        player.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.BREEZE_CHARGE,
                SoundSource.PLAYERS, 0.6F, 1.4F);
    }

    /** Avvicina/allontana il mob trattenuto ({@code steps} controlla la direzione). */
    public static void adjustDistance(ServerPlayer player, int steps) {
        Grab grab = BY_PLAYER.get(player.getUUID());
        if (grab == null) {
            return;
        }
        // A single call moves the mob at most three blocks. For example, distance 5 with steps 10
        // becomes 5 + 3 = 8, and that is then clamped to the range.
        int clamped = Mth.clamp(steps, -3, 3);
        grab.distance = Mth.clamp(grab.distance + clamped, 2.0, Config.TOUCH_RANGE.get());
    }

    /**
     * Molla il mob, lanciandolo lungo la direzione di sguardo se throwIt è true,
     * mollandolo a mezz'aria altrimenti.
     */
    public static void release(ServerPlayer player, boolean throwIt) {
        // Removing the player's entry first makes any second release call a no-op.
        Grab grab = BY_PLAYER.remove(player.getUUID());
        if (grab == null) {
            return;
        }
        BY_MOB.remove(grab.mob.getUUID());
        Mob mob = grab.mob;
        // The mob's own gravity flag is restored whether or not it is thrown.
        mob.setNoGravity(grab.wasNoGravity);
        if (throwIt && !mob.isRemoved() && mob.isAlive()) {
            Vec3 look = player.getLookAngle();
            // The small upward lift is added before normalizing, so the speed equals the throw
            // power in any look direction. Looking level along x gives (1, 0.1, 0), which
            // normalizes to about (0.995, 0.0995, 0) before scaling.
            Vec3 velocity = new Vec3(look.x, look.y + 0.1, look.z).normalize().scale(Config.TOUCH_THROW_POWER.get());
            mob.setDeltaMovement(velocity);
            // Both flags are set on the mob so the server treats this as an outside impulse and
            // passes the new velocity on to clients.
            mob.hurtMarked = true;
            mob.hasImpulse = true;
            // If nothing is struck within 80 server ticks, onServerTick discards the entry and no
            // impact damage is possible after that.
            long expires = player.serverLevel().getServer().getTickCount() + 80;
            THROWN.put(mob.getUUID(), new Thrown(player.getUUID(), expires));
            player.level().playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.BREEZE_SHOOT,
                    SoundSource.PLAYERS, 0.8F, 1.0F);
        }
    }

    /** Ripulisce i lanci scaduti e le prese non più valide. */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Pre event) {
        if (!THROWN.isEmpty()) {
            long now = event.getServer().getTickCount();
            THROWN.values().removeIf(thrown -> thrown.expires <= now);
        }
        if (BY_PLAYER.isEmpty()) {
            return;
        }
        // Iterates over a copy because release removes entries from BY_PLAYER during the loop.
        for (Grab grab : new ArrayList<>(BY_PLAYER.values())) {
            ServerPlayer player = grab.player;
            Mob mob = grab.mob;
            boolean invalid = player.hasDisconnected() || !player.isAlive()
                    || mob.isRemoved() || !mob.isAlive()
                    || mob.level() != player.level()
                    || SpiritPossession.isPossessing(player);
            if (invalid) {
                // An invalid grab just lets go; it never throws, so a logout or death cannot
                // launch the mob.
                release(player, false);
            }
        }
    }

    /**
     * Prima che l'entità si muova, misuriamo la velocità del mob lanciato:
     * dopo il movimento sarebbe già persa per l'urto.
     */
    @SubscribeEvent
    public static void onEntityTickPre(EntityTickEvent.Pre event) {
        // Only the server tracks speed; the client keeps no throw state.
        if (THROWN.isEmpty() || event.getEntity().level().isClientSide) {
            return;
        }
        Thrown thrown = THROWN.get(event.getEntity().getUUID());
        if (thrown != null) {
            // Sampled before the move because a collision during the move cancels the blocked
            // velocity component, so a reading taken afterwards would be too low.
            thrown.speed = event.getEntity().getDeltaMovement().length();
        }
    }

    @SubscribeEvent
    public static void onEntityTickPost(EntityTickEvent.Post event) {
        if (BY_MOB.isEmpty() && THROWN.isEmpty()) {
            return;
        }
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide) {
            return;
        }
        // A held mob is only positioned, never checked for impact, even if a Thrown entry exists
        // for it.
        Grab grab = BY_MOB.get(mob.getUUID());
        if (grab != null) {
            hold(grab);
            return;
        }
        Thrown thrown = THROWN.get(mob.getUUID());
        if (thrown != null) {
            checkImpact(mob, thrown);
        }
    }

    /** Muove il mob verso il punto tenuto di fronte a chi lo porta. */
    private static void hold(Grab grab) {
        Mob mob = grab.mob;
        ServerPlayer player = grab.player;
        // After a dimension change the mob is left where it is; the next onServerTick releases it.
        if (mob.level() != player.level()) {
            return;
        }
        Vec3 want = player.getEyePosition().add(player.getLookAngle().scale(grab.distance));
        Vec3 center = mob.position().add(0, mob.getBbHeight() * 0.5, 0);
        // Each tick the mob covers 40% of the remaining gap, capped at 1.5 blocks. A 2-block gap
        // gives a 0.8 step, and a 10-block gap gives 4, which is cut to 1.5. The mob therefore
        // eases into place instead of snapping.
        Vec3 step = want.subtract(center).scale(0.4);
        if (step.lengthSqr() > 1.5 * 1.5) {
            step = step.normalize().scale(1.5);
        }
        // MoverType.SELF with collision means a held mob cannot pass through blocks. Zeroing the
        // velocity stops speed from building up, and resetting fall distance means a later drop
        // counts its fall only from release.
        mob.move(MoverType.SELF, step);
        mob.setDeltaMovement(Vec3.ZERO);
        mob.resetFallDistance();
        mob.getNavigation().stop();
        if (mob.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SMOKE,
                    mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ(),
                    4, mob.getBbWidth() * 0.5, mob.getBbHeight() * 0.4, mob.getBbWidth() * 0.5, 0.02);
        }
    }

    /**
     * Un mob scagliato che impatta contro qualcosa prende danno, proporzionale
     * alla velocità con cui ha colpito. Contano gli urti laterali e quelli
     * verticali a mezz'aria, non l'atterraggio.
     */
    private static void checkImpact(Mob mob, Thrown thrown) {
        boolean hitHorizontal = mob.horizontalCollision;
        // Landing also sets verticalCollision, but it also sets onGround. Requiring the mob to be
        // off the ground leaves only ceiling hits.
        boolean hitVertical = mob.verticalCollision && !mob.onGround();
        if (hitHorizontal || hitVertical) {
            // Tracking ends at the first contact, even when the hit is too slow to deal damage.
            THROWN.remove(mob.getUUID());
            if (thrown.speed < MIN_IMPACT_SPEED || !(mob.level() instanceof ServerLevel level)) {
                return;
            }
            // If the thrower is still online, the hit is credited to them; if not, the mob still
            // takes the damage.
            if (level.getServer().getPlayerList().getPlayer(thrown.owner) instanceof ServerPlayer owner) {
                mob.setLastHurtByPlayer(owner);
            }
            // Damage is speed times the configured factor. For example, a speed of 1.5 with a
            // factor of 4 gives 6.0 damage, using the flyIntoWall damage source.
            float damage = (float) (thrown.speed * Config.TOUCH_IMPACT_DAMAGE.get());
            mob.hurt(level.damageSources().flyIntoWall(), damage);
            level.sendParticles(ParticleTypes.SMOKE, mob.getX(), mob.getY() + mob.getBbHeight() * 0.5, mob.getZ(),
                    20, 0.4, 0.4, 0.4, 0.05);
            level.playSound(null, mob.getX(), mob.getY(), mob.getZ(), SoundEvents.PLAYER_BIG_FALL,
                    SoundSource.HOSTILE, 1.0F, 0.9F);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A logout drops the held mob in place without a throw.
            release(player, false);
        }
    }
}
