package com.valribex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Short-range teleport: the player distils into smoke and appears where they
 * were aiming, paying hunger and starting a cooldown.
 */
public final class SpiritTeleport {
    private SpiritTeleport() {
    }

    /**
     * Game time at which each player may step again. A missing entry reads as 0, so a first use is
     * never on cooldown.
     */
    private static final Map<UUID, Long> COOLDOWN_UNTIL = new HashMap<>();
    /** Never materialise exactly on the surface; leave a margin. */
    private static final double WALL_MARGIN = 0.4;
    /** Step size when backing away from a solid. */
    private static final double RETREAT_STEP = 0.1;
    /** How far back from a solid we walk before giving up entirely. */
    private static final double MAX_RETREAT = 6.0;

    /** Game time at which each player's lingering smoke trail ends. */
    private static final Map<UUID, Long> SMOKE_UNTIL = new HashMap<>();

    public static void tickSmoke(ServerPlayer player) {
        Long until = SMOKE_UNTIL.get(player.getUUID());
        if (until == null) {
            return;
        }
        // The trail ends on the tick that reaches its end time, and the entry is removed at that
        // point.
        if (player.level().getGameTime() >= until) {
            SMOKE_UNTIL.remove(player.getUUID());
            return;
        }
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SMOKE,
                    player.getX(), player.getY() + 0.9, player.getZ(),
                    6, 0.35, 0.7, 0.35, 0.02);
        }
    }

    /**
     * The puff that marks a spirit materialising or vanishing: a teleport
     * sound and a burst of smoke.
     */
    private static void puff(ServerPlayer player, double x, double y, double z) {
        player.level().playSound(null, x, y, z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0F, 1.0F);
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(ParticleTypes.SMOKE, x, y + 0.9, z, 40, 0.4, 0.8, 0.4, 0.05);
        }
    }

    public static void activate(ServerPlayer player) {
        SpiritData data = ValriBexState.get(player);
        if (!data.hasAbility(SpiritAbility.STEP)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.teleport.locked"), true);
            return;
        }
        UUID id = player.getUUID();
        long now = player.level().getGameTime();
        // A strict comparison, so the step is usable on the exact tick the cooldown ends.
        if (COOLDOWN_UNTIL.getOrDefault(id, 0L) > now) {
            SpiritCooldowns.notifyTired(player, COOLDOWN_UNTIL.getOrDefault(id, 0L));
            return;
        }

        // The destination is found before any cost, so a failed search spends no hunger and starts
        // no cooldown.
        Vec3 destination = findDestination(player);
        if (destination == null) {
            player.displayClientMessage(Component.translatable("message.spirit_form.teleport.failed"), true);
            return;
        }

        // check the hunger cost before moving anyone:
        int cost = FentonBracelet.cost(player, Config.ABILITY_HUNGER_COST.get());
        int hunger = player.getFoodData().getFoodLevel();
        // Hunger equal to the cost is allowed and leaves the player at 0.
        if (hunger < cost) {
            player.displayClientMessage(Component.translatable("message.spirit_form.ability.hungry"), true);
            return;
        }

        // a little smoke at the launch point...
        puff(player, player.getX(), player.getY(), player.getZ());
        player.teleportTo(destination.x, destination.y, destination.z);
        // ...and at the landing point, then a trail that follows the player for a while.
        puff(player, destination.x, destination.y, destination.z);
        // Seconds are converted to ticks, so 3 seconds gives 60 ticks.
        SMOKE_UNTIL.put(id, now + Config.TELEPORT_SMOKE_SECONDS.get() * 20L);

        player.getFoodData().setFoodLevel(hunger - cost);
        long cooldown = FentonBracelet.cooldown(player, Config.ABILITY_COOLDOWN_SECONDS.get() * 20L);
        COOLDOWN_UNTIL.put(id, now + cooldown);

        player.displayClientMessage(Component.translatable("message.spirit_form.teleport.activated"), true);
    }

    /**
     * Trace a ray up to {@link Config#TELEPORT_RANGE} blocks out along the
     * player's look vector; where it stops is where the walls are.
     */
    private static Vec3 findDestination(ServerPlayer player) {
        double range = Config.TELEPORT_RANGE.get();
        Vec3 eyePosition = player.getEyePosition();
        Vec3 lookDirection = player.getLookAngle();
        // Fluids are ignored, so water and lava do not stop the ray. Only collidable blocks do.
        BlockHitResult hit = player.level().clip(new ClipContext(
                eyePosition, eyePosition.add(lookDirection.scale(range)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        // prefer standing on top of, or hanging just below, a hit floor or ceiling:

        if (hit.getType() == HitResult.Type.BLOCK) {
            Vec3 location = hit.getLocation();
            Vec3 feet = null;
            if (hit.getDirection() == Direction.UP) {
                // Feet go 0.01 above the top face so the box does not start inside the floor.
                feet = new Vec3(location.x, location.y + 0.01, location.z);
            } else if (hit.getDirection() == Direction.DOWN) {
                // Hangs the body with its head 0.01 below the ceiling. For example, a ceiling at
                // y=10 with height 1.8 puts the feet at 8.19.
                feet = new Vec3(location.x, location.y - player.getBbHeight() - 0.01, location.z);
            }
            // Side-face hits, or floor and ceiling spots that do not fit, fall through to the
            // retreat search.
            if (feet != null && canStandAt(player, feet)) {
                return feet;
            }
        }

        // otherwise back off from where the ray stopped until the body fits:
        double distance = hit.getType() == HitResult.Type.BLOCK
                ? eyePosition.distanceTo(hit.getLocation()) - WALL_MARGIN
                : range;

        AABB currentBox = player.getBoundingBox();
        // Steps back 0.1 at a time, never past 0 and at most 6 from the start. A start of 10 tries
        // 10.0, 9.9 and so on down to 4.0. A negative start, from a hit within 0.4 of the eyes,
        // tries nothing and returns null.
        for (double d = distance; d >= 0.0 && distance - d <= MAX_RETREAT; d -= RETREAT_STEP) {
            Vec3 shift = lookDirection.scale(d);
            AABB movedBox = currentBox.move(shift);
            if (isInsideWorldHeight(player, movedBox) && !collidesWithBlocks(player, movedBox)) {
                // The feet move by the same shift as the box that was tested.
                return player.position().add(shift);
            }
        }
        return null;
    }

    private static boolean canStandAt(ServerPlayer player, Vec3 feet) {
        // The current box is moved by the offset from the present position to the candidate feet.
        AABB box = player.getBoundingBox().move(feet.subtract(player.position()));
        return isInsideWorldHeight(player, box) && !collidesWithBlocks(player, box);
    }

    private static boolean isInsideWorldHeight(ServerPlayer player, AABB box) {
        return box.minY >= player.level().getMinBuildHeight()
                && box.maxY <= player.level().getMaxBuildHeight();
    }

    private static boolean collidesWithBlocks(ServerPlayer player, AABB box) {
        // Any collision shape intersecting the box counts as blocked.
        return player.level().getBlockCollisions(player, box).iterator().hasNext();
    }
}
