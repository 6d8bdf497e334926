/*
 * Runs each player's passive auras from tick, which reads SpiritData, treats an aura as on only
 * when both its toggle and its ability are set, and spaces the work out by the player's tick
 * count. Particles, water freezing, lava cooling, contact freezing and Gaze or Presence steering
 * each run at their own interval. Lava turned to magma is recorded per player in the shared COOLED
 * map, and restoreAll melts it back when the icy aura goes off, the dimension changes, or the
 * player logs out or respawns, and for every player when the server stops. Event handlers cancel
 * hot-floor damage for icy players and freeze what they hit, or what a mob they possess hits.
 */
package com.valribex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Passive auras.
 * <p>
 * <b>Gaze</b>: mobs targeting you drop the target and neutral mobs are
 * calmed. Hostile mobs nearby are sent away from you; other mobs that are
 * not already close are drawn toward you.
 * <p>
 * <b>Presence</b> (without Gaze): hostile mobs target you, the rest are
 * calmed and flee.
 * <p>
 * <b>Icy</b>: standing water around you becomes frosted ice, lava cools to
 * magma and melts back once you leave, and mobs you touch or hit are frozen.
 */
@EventBusSubscriber(modid = "spirit_form")
public final class SpiritAuras {

    /**
     * Only static members; no instance is created.
     */
    private SpiritAuras() {
    }

    /** Lava cooled by one player, so it can be put back the way it was. */
    private static final class Cooled {
        /**
         * Level the positions belong to; restoreAll looks the level up by this key, and coolLava
         * restores everything when the player is now in a different level.
         */
        final ResourceKey<Level> dimension;
        /**
         * Immutable positions of magma blocks this player made from lava source blocks; an entry
         * leaves the set once it is out of reach in a loaded chunk.
         */
        final Set<BlockPos> blocks = new HashSet<>();

        Cooled(ResourceKey<Level> dimension) {
            this.dimension = dimension;
        }
    }

    /**
     * Keyed by player UUID; an entry is created only when lava is first cooled and removed by
     * restoreAll, so players away from lava have none.
     */
    private static final Map<UUID, Cooled> COOLED = new HashMap<>();

    // ---- the tick --------------------------------------------------------

    public static void tick(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        boolean icy = data.icy() && data.hasAbility(SpiritAbility.ICY_TOUCH);
        boolean presence = data.presence() && data.hasAbility(SpiritAbility.PRESENCE);
        boolean gaze = data.gaze() && data.hasAbility(SpiritAbility.GAZE);

        // Cooled lava is put back as soon as the icy aura is off.
        if (!icy) {
            // Runs on every tick while icy is off, but restoreAll returns after one map lookup
            // when there is no entry.
            restoreAll(player.getUUID(), player.server);
        }
        if (!icy && !presence && !gaze) {
            return;
        }

        ServerLevel level = player.serverLevel();
        // Intervals come from tickCount: (t & 1) == 0 is every 2nd tick, (t & 3) == 0 every 4th, t
        // % 5 every 5th and t % 10 every 10th; at t = 20 all four pass.
        int t = player.tickCount;

        if ((t & 1) == 0) {
            double x = player.getX();
            double y = player.getY() + 0.9;
            double z = player.getZ();
            if (icy) {
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, x, y, z, 2, 0.35, 0.7, 0.35, 0.01);
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 1, 0.3, 0.6, 0.3, 0.02);
            }
            if (gaze) {
                level.sendParticles(ParticleTypes.END_ROD, x, y + 0.3, z, 1, 0.3, 0.5, 0.3, 0.01);
                level.sendParticles(ParticleTypes.SOUL, x, y, z, 1, 0.35, 0.6, 0.35, 0.01);
            }
            if (presence) {
                level.sendParticles(ParticleTypes.FLAME, x, y, z, 2, 0.35, 0.7, 0.35, 0.01);
                level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y + 0.2, z, 1, 0.3, 0.6, 0.3, 0.02);
            }
        }

        if (icy) {
            if ((t & 3) == 0) {
                freezeWater(player, level);
                coolLava(player, level);
            }
            // Mobs touching the player are frozen while the form is active.
            if (t % 5 == 0 && data.active()) {
                // Inflating by 0.15 lets mobs just touching the player's box count as well as
                // overlapping ones.
                AABB box = player.getBoundingBox().inflate(0.15);
                // The filter keeps only Mob instances other than the player, so other players are
                // never frozen by contact.
                for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, box,
                        entity -> entity != player && entity instanceof Mob
                                && !SpiritDelirium.isDecoy(entity))) {
                    freeze(victim);
                }
            }
        }

        // Gaze wins: with both on, scare never runs, even on ticks where the gaze interval does
        // not pass.
        if (gaze && t % 5 == 0) {
            gaze(player, level);
        } else if (presence && !gaze && t % 10 == 0) {
            scare(player, level);
        }
    }

    // ---- the frozen floor -----------------------------------------------

    private static void freezeWater(ServerPlayer player, ServerLevel level) {
        // Scans a (2r+1) x 5 x (2r+1) box from four blocks below the feet up to foot level, then
        // keeps positions whose centre is within r + 0.5 of the player; with r = 3 that is 7 x 5 x
        // 7 = 245 positions each fourth tick.
        int radius = Config.ICY_RADIUS.get();
        BlockPos origin = player.blockPosition();
        BlockState frost = Blocks.FROSTED_ICE.defaultBlockState();

        for (BlockPos pos : BlockPos.betweenClosed(
                origin.offset(-radius, -4, -radius), origin.offset(radius, 0, radius))) {
            if (!pos.closerToCenterThan(player.position(), radius + 0.5)) {
                continue;
            }
            BlockState here = level.getBlockState(pos);
            // Only water source blocks with air directly above are frozen, so flowing or covered
            // water is left alone.
            if (here.is(Blocks.WATER) && here.getFluidState().isSource()
                    && level.getBlockState(pos.above()).isAir()) {
                // betweenClosed reuses one mutable position, so it is copied before being stored
                // in the world or scheduled.
                BlockPos found = pos.immutable();
                level.setBlockAndUpdate(found, frost);
                // The scheduled tick, 60 to 120 ticks out, starts frosted ice's own ageing; these
                // blocks are not tracked for restoring.
                level.scheduleTick(found, Blocks.FROSTED_ICE, Mth.nextInt(player.getRandom(), 60, 120));
            }
        }
    }

    /**
     * Each call resets tracking if the level changed, then melts tracked magma now out of reach,
     * then cools lava sources within reach.
     */
    private static void coolLava(ServerPlayer player, ServerLevel level) {
        UUID id = player.getUUID();
        Cooled myLava = COOLED.get(id);

        // Positions from another level cannot be checked against this one, so all are restored in
        // their own level and tracking restarts here.
        if (myLava != null && myLava.dimension != level.dimension()) {
            restoreAll(id, player.server);
            myLava = null;
        }

        int radius = Config.ICY_RADIUS.get();
        // Half a block past the radius, matching the limit used for water.
        double reach = radius + 0.5;

        // Melt magma left behind outside the radius back into lava.
        if (myLava != null) {
            Iterator<BlockPos> cooled = myLava.blocks.iterator();
            while (cooled.hasNext()) {
                BlockPos pos = cooled.next();
                // Positions still in reach stay magma; positions in unloaded chunks are skipped
                // and kept for a later pass.
                if (pos.closerToCenterThan(player.position(), reach) || !level.hasChunkAt(pos)) {
                    continue;
                }
                // Only a block that is still magma goes back to lava; anything placed there
                // meanwhile is left, and the position is dropped either way.
                if (level.getBlockState(pos).is(Blocks.MAGMA_BLOCK)) {
                    level.setBlockAndUpdate(pos, Blocks.LAVA.defaultBlockState());
                }
                cooled.remove();
            }
        }

        BlockPos origin = player.blockPosition();
        // The scan goes from four below to one above the feet, one layer higher than freezeWater.
        for (BlockPos pos : BlockPos.betweenClosed(
                origin.offset(-radius, -4, -radius), origin.offset(radius, 1, radius))) {
            if (!pos.closerToCenterThan(player.position(), reach)) {
                continue;
            }
            BlockState here = level.getBlockState(pos);
            // Only source blocks are cooled, so each position is restored as a lava source;
            // flowing lava is left alone.
            if (here.is(Blocks.LAVA) && here.getFluidState().isSource()) {
                BlockPos found = pos.immutable();
                level.setBlockAndUpdate(found, Blocks.MAGMA_BLOCK.defaultBlockState());
                if (myLava == null) {
                    myLava = new Cooled(level.dimension());
                    COOLED.put(id, myLava);
                }
                myLava.blocks.add(found);
            }
        }
    }

    /**
     * The entry is removed first, so each call restores a position at most once; positions in
     * unloaded chunks, or in a level the server no longer returns, are not retried.
     */
    private static void restoreAll(UUID id, MinecraftServer server) {
        Cooled myLava = COOLED.remove(id);
        if (myLava == null) {
            return;
        }
        ServerLevel level = server.getLevel(myLava.dimension);
        if (level == null) {
            return;
        }
        for (BlockPos pos : myLava.blocks) {
            // Only positions in loaded chunks that are still magma are turned back into lava.
            if (level.hasChunkAt(pos) && level.getBlockState(pos).is(Blocks.MAGMA_BLOCK)) {
                level.setBlockAndUpdate(pos, Blocks.LAVA.defaultBlockState());
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            restoreAll(player.getUUID(), player.server);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            restoreAll(player.getUUID(), player.server);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Copies the keys because restoreAll removes from COOLED, which would break iteration over
        // the live key set.
        for (UUID id : new ArrayList<>(COOLED.keySet())) {
            restoreAll(id, event.getServer());
        }
    }

    // ---- the magma floor -------------------------------------------------

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Only HOT_FLOOR damage to players is handled, which covers the magma this aura makes.
        if (!(event.getEntity() instanceof Player player) || !event.getSource().is(DamageTypes.HOT_FLOOR)) {
            return;
        }
        SpiritData data = ValriBexState.get(player);
        if (data.icy() && data.hasAbility(SpiritAbility.ICY_TOUCH)) {
            event.setCanceled(true);
        }
    }

    private static void freeze(LivingEntity entity) {
        // Slowness at amplifier 1 for 100 ticks, plus a frozen count of at least the freeze
        // threshold plus 60 ticks; Math.max keeps a larger existing count.
        entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1));
        entity.setTicksFrozen(Math.max(entity.getTicksFrozen(), entity.getTicksRequiredToFreeze() + 60));
    }

    // ---- Gaze and Presence -----------------------------------------------

    /** Whether the player has Gaze switched on and unlocked. */
    public static boolean isGazing(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        return data.gaze() && data.hasAbility(SpiritAbility.GAZE);
    }

    /** Bosses, possessed, grabbed and decoy mobs are left alone by Gaze. */
    public static boolean affectedByGaze(LivingEntity entity) {
        // Anything that is not a Mob, such as a player, is never affected.
        return entity instanceof Mob mob
                && !(mob instanceof EnderDragon) && !(mob instanceof WitherBoss)
                && !SpiritPossession.isPossessed(mob)
                && !SpiritTouch.isGrabbed(mob)
                && !SpiritDelirium.isDecoy(mob);
    }

    private static boolean isFlying(Mob mob) {
        // Any one test makes a mob a flyer, so a ground mob that has no gravity is also steered as
        // a flyer.
        return mob instanceof FlyingMob || mob instanceof Vex
                || mob instanceof Bee || mob instanceof Bat
                || mob.getMoveControl() instanceof FlyingMoveControl
                || mob.isNoGravity();
    }

    /**
     * Every affected mob in range drops the player as a target and neutral
     * ones are calmed. Hostile mobs within 20 blocks are sent away; other
     * mobs further than 3 blocks are drawn toward the player.
     */
    private static void gaze(ServerPlayer player, ServerLevel level) {
        // The radius inflates the player's box on all three axes, so the search area is a box, and
        // the distance checks below compare squared values.
        double radius = Config.PRESENCE_RADIUS.get();
        List<Mob> near = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(radius));

        for (Mob mob : near) {
            if (!affectedByGaze(mob)) {
                continue;
            }

            boolean neutral = mob instanceof NeutralMob;
            // Mobs that are both Enemy and neutral count as non-hostile here, so they are calmed
            // and drawn in, not sent away.
            boolean hunting = mob instanceof Enemy && !neutral;

            // Stop attacking the player.
            if (mob.getTarget() == player) {
                // Only a target equal to this player is cleared; mobs targeting others keep their
                // target.
                mob.setTarget(null);
            }
            if (neutral) {
                ((NeutralMob) mob).stopBeingAngry();
            }

            double distSq = mob.distanceToSqr(player);

            if (hunting) {
                // 20 * 20 = 400, so hostile mobs beyond 20 blocks are only untargeted and not
                // steered.
                if (distSq < 20 * 20) {
                    steer(mob, player, true);
                }
                continue;
            }

            // Non-hostile mobs that are not already close are drawn in.
            if (distSq > 3 * 3) {
                // 3 * 3 = 9, so a mob 2 blocks away (distSq 4) stays put, while one 5 blocks away
                // (distSq 25) is pulled in.
                steer(mob, player, false);
            }
        }
    }

    /** Sends a mob toward or away from the player. */
    private static void steer(Mob mob, ServerPlayer player, boolean away) {
        // Horizontal vector from player to mob; y is zeroed so steering never aims up or down by
        // itself.
        Vec3 direction = mob.position().subtract(player.position()).multiply(1, 0, 1);
        // When the mob stands on the player's x and z (squared length under 0.0001), the player's
        // horizontal look is used instead.
        if (direction.lengthSqr() < 1.0E-4) {
            direction = player.getLookAngle().multiply(1, 0, 1);
        }
        direction = direction.normalize();
        if (!away) {
            direction = direction.scale(-1);
        }

        if (isFlying(mob)) {
            // Flyers climb when sent away, otherwise head toward the player's eye height.
            double height = away ? 1.5 : (player.getEyeY() - mob.getY()) * 0.5;
            // Aims 8 blocks along the direction; for example, going toward the player with the mob
            // at y 70 and the player's eyes at 74, the height is (74 - 70) * 0.5 = 2.
            Vec3 target = mob.position().add(direction.scale(8)).add(0, height, 0);
            mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, 1.2);
            return;
        }

        // Away picks a random reachable spot away from the player, up to 16 blocks across and 7 up
        // or down; toward walks straight to the player's position.
        if (mob instanceof PathfinderMob crawler) {
            Vec3 target = away
                    ? DefaultRandomPos.getPosAway(crawler, 16, 7, player.position())
                    : player.position();
            // getPosAway can return null when no spot is found; the mob is then not moved this
            // pass.
            if (target != null) {
                crawler.getNavigation().moveTo(target.x, target.y, target.z, away ? 1.4 : 1.1);
            }
        } else {
            // Anything that is not a pathfinder still gets pushed.
            mob.setYRot((float) (Mth.atan2(direction.z, direction.x) * (180 / Math.PI)) - 90);
            // Only mobs on the ground get the hop, 0.42 up and 0.35 across; hasImpulse marks the
            // velocity change so it is sent to clients.
            if (mob.onGround()) {
                mob.setDeltaMovement(direction.x * 0.35, 0.42, direction.z * 0.35);
                mob.hasImpulse = true;
            }
        }
    }

    /** Presence without Gaze: hostile mobs target the player, the rest are calmed and flee. */
    private static void scare(ServerPlayer player, ServerLevel level) {
        // Unlike gaze, the Ender Dragon and the Wither are not skipped here.
        double radius = Config.PRESENCE_RADIUS.get();
        List<Mob> near = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(radius));

        for (Mob mob : near) {
            if (SpiritPossession.isPossessed(mob) || SpiritTouch.isGrabbed(mob)
                    || SpiritDelirium.isDecoy(mob)) {
                continue;
            }
            boolean neutral = mob instanceof NeutralMob;
            if (mob instanceof Enemy && !neutral) {
                if (mob.getTarget() != player) {
                    // Hostile mobs anywhere in the box are set to target the player and are never
                    // made to flee.
                    mob.setTarget(player);
                }
                continue;
            }
            if (neutral) {
                ((NeutralMob) mob).stopBeingAngry();
                // Neutral mobs lose any target, not only this player.
                mob.setTarget(null);
            }
            // Calmed neutral mobs and other pathfinders within 20 blocks flee; a new random spot
            // is picked on each 10-tick pass.
            if (mob instanceof PathfinderMob critter && critter.distanceToSqr(player) < 20 * 20) {
                Vec3 away = DefaultRandomPos.getPosAway(critter, 16, 7, player.position());
                if (away != null) {
                    critter.getNavigation().moveTo(away.x, away.y, away.z, 1.4);
                }
            }
        }
    }

    // ---- Icy Touch on hit ------------------------------------------------

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        // Hits by the player, or by a mob they possess, freeze the target
        // while Icy Touch is on.
        var source = event.getSource();
        // The attacker is the player who caused the damage, or the player controlling the causing
        // mob through possession.
        ServerPlayer attacker = null;
        if (source.getEntity() instanceof ServerPlayer player) {
            attacker = player;
        } else if (source.getEntity() instanceof Mob mob) {
            SpiritPossession.Control control = SpiritPossession.controlFor(mob);
            if (control != null) {
                attacker = control.player;
            }
        }
        // Damage to the attacker itself never freezes them.
        if (attacker == null || event.getEntity() == attacker) {
            return;
        }
        SpiritData data = ValriBexState.get(attacker);
        // Checks toggle and ability but not data.active(), unlike contact freezing in tick.
        if (data.icy() && data.hasAbility(SpiritAbility.ICY_TOUCH)) {
            freeze(event.getEntity());
        }
    }
}
