package com.valribex;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Locale;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.CrossbowAttackMob;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

/**
 * Possession: a spirit takes over the mob it is looking at and controls it. Flying mobs get {@code noAi}
 * and no gravity and are moved by the entity tick here. Leaving through {@link #drainAndExit} drains the
 * mob: first the player's missing health, then hunger at the configured ratio, and the drained amount is
 * taken from the mob's health, killing it when nothing is left.
 *
 * <p>One possession per player and one spirit per mob are enforced by two maps.
 */
@EventBusSubscriber(modid = "spirit_form")
public final class SpiritPossession {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Every Control sits in both maps, under its player's UUID here and its mob's UUID below.
     * toggle adds it to both, and release removes it from both.
     */
    private static final Map<UUID, Control> BY_PLAYER = new ConcurrentHashMap<>();
    private static final Map<UUID, Control> BY_MOB = new ConcurrentHashMap<>();

    private SpiritPossession() {}

    /** The driving state of one possession, keyed both by player and by mob. */
    public static final class Control {
        final ServerPlayer player;
        final Mob mob;
        final boolean flying;
        /**
         * These flags are saved only so release can put them back. Only fliers have them changed,
         * so only fliers have them restored.
         */
        final boolean wasNoAi;
        final boolean wasNoGravity;
        /** Latest input from the client. */
        volatile float forward;
        volatile float strafe;
        volatile boolean jump;
        /** The look yaw. */
        volatile float yaw;
        /** The look pitch, clamped to -90..90. */
        volatile float pitch;
        /**
         * Game time of the last accepted action. Both start at 0, so the first action is accepted
         * at once once game time has passed the cooldown.
         */
        long lastAttack;
        long lastUse;
        /**
         * Carried from tick to tick so flight velocity can be blended toward the input instead of
         * jumping to it.
         */
        Vec3 velocity = Vec3.ZERO;

        Control(ServerPlayer player, Mob mob) {
            this.player = player;
            this.mob = mob;
            this.flying = isFlier(mob);
            this.wasNoAi = mob.isNoAi();
            this.wasNoGravity = mob.isNoGravity();
            this.yaw = player.getYRot();
            this.pitch = player.getXRot();
        }

        public boolean flying() {
            return flying;
        }

        public float forward() {
            return forward;
        }

        public float strafe() {
            return strafe;
        }

        public float yaw() {
            return yaw;
        }
    }

    /** This living mob's possession controller, when a spirit is possessing it (server side only). */
    public static Control controlFor(LivingEntity living) {
        // Client-side copies of an entity share its UUID, so without this check a client tick
        // could find a server-side controller.
        return living.level().isClientSide ? null : BY_MOB.get(living.getUUID());
    }

    /** Whether a spirit is possessing this entity. */
    public static boolean isPossessed(Entity entity) {
        // The isEmpty test is only a shortcut for the common case of no possession; the result is
        // the same without it.
        return !BY_MOB.isEmpty() && BY_MOB.containsKey(entity.getUUID());
    }

    /** Whether this player is possessing a mob. */
    public static boolean isPossessing(ServerPlayer player) {
        return BY_PLAYER.containsKey(player.getUUID());
    }

    private static void playSound(ServerPlayer player, float pitch) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_CHARGE, SoundSource.PLAYERS, 0.8F, pitch);
    }

    /** Leave the current possession, or otherwise start one on the mob the player is looking at. */
    public static void toggle(ServerPlayer player) {
        // The leave branch comes before every other check, so leaving never depends on the form,
        // the ability or hunger.
        if (isPossessing(player)) {
            release(player);
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.off"), true);
            playSound(player, 0.8F);
            return;
        }
        if (!ValriBexState.isActive(player)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.locked"), true);
            return;
        }
        if (!ValriBexState.get(player).hasAbility(SpiritAbility.POSSESSION)) {
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.not_learned"), true);
            return;
        }
        Mob target = findTarget(player);
        if (target == null) {
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.failed"), true);
            return;
        }
        // Hunger is charged only after a target is found, so a miss costs nothing.
        int cost = FentonBracelet.cost(player, Config.ABILITY_HUNGER_COST.get());
        int hunger = player.getFoodData().getFoodLevel();
        if (hunger < cost) {
            player.displayClientMessage(Component.translatable("message.spirit_form.ability.hungry"), true);
            return;
        }
        player.getFoodData().setFoodLevel(hunger - cost);
        Control control = new Control(player, target);
        // Both maps are filled before the camera and visibility change, so the entity tick and
        // server tick see the possession from the next tick on.
        BY_PLAYER.put(player.getUUID(), control);
        BY_MOB.put(target.getUUID(), control);
        // Clear the mob's own target and path so it does not keep acting on what it was doing
        // before.
        target.setTarget(null);
        target.getNavigation().stop();
        if (control.flying) {
            // Fliers lose their AI and gravity; the entity tick below drives them.
            target.setNoAi(true);
            target.setNoGravity(true);
            // A resting bat stays put, so it is woken before the tick starts moving it.
            if (target instanceof Bat bat) {
                bat.setResting(false);
            }
        }
        player.setCamera(target);
        player.setInvisible(true);
        // Nearby mobs hunting the player lose their target.
        for (Mob chaser : player.level().getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(48.0d), mob -> mob.getTarget() == player)) {
            chaser.setTarget(null);
        }
        player.displayClientMessage(Component.translatable("message.spirit_form.possess.on",
                target.getDisplayName(), Component.keybind("key.spirit_form.toggle_spirit")), true);
        playSound(player, 1.0F);
    }

    /** Tear the possession down and put the player back. Does not drain. */
    public static void release(ServerPlayer player) {
        // Removing from BY_PLAYER first makes a second call find nothing and return, so release
        // can be called more than once.
        Control control = BY_PLAYER.remove(player.getUUID());
        if (control == null) {
            return;
        }
        BY_MOB.remove(control.mob.getUUID());
        Mob mob = control.mob;
        // Zero the movement inputs so the mob does not keep walking or jumping after control ends.
        mob.setXxa(0.0F);
        mob.setZza(0.0F);
        mob.setJumping(false);
        if (control.flying) {
            mob.setNoAi(control.wasNoAi);
            mob.setNoGravity(control.wasNoGravity);
            mob.setDeltaMovement(Vec3.ZERO);
        }
        // Afterwards the player's visibility follows only the invisibility effect.
        player.setInvisible(player.hasEffect(MobEffects.INVISIBILITY));
        // The camera is reset only for a connected player whose camera is still on this mob.
        if (!player.hasDisconnected() && player.getCamera() == mob) {
            player.setCamera(player);
        }
    }

    /** Leave the mob and drain it; the spirit form ends as well. */
    public static void drainAndExit(ServerPlayer player) {
        Control control = BY_PLAYER.get(player.getUUID());
        if (control == null) {
            // Not possessing anything: just leave the form.
            ValriBex.deactivate(player);
            return;
        }
        Mob mob = control.mob;

        // The player's missing health is drained from the mob first.
        float missingHealth = Math.max(0.0f, player.getMaxHealth() - player.getHealth());
        float available = Math.max(0.0f, mob.getHealth());
        float healed = Math.min(missingHealth, available);
        double hpPerHunger = Config.DRAIN_HP_PER_HUNGER.get();
        // Whatever the mob has left then refills hunger at the configured health-per-hunger ratio.
        int hunger = player.getFoodData().getFoodLevel();
        int foodGain = 0;
        float leftover = available - healed;
        if (leftover > 0.0f && hunger < 20) {
            // Flooring leaves any health short of a whole hunger point in the mob, and hunger
            // never goes above 20.
            foodGain = (int) Math.min(20 - hunger, Math.floor(leftover / hpPerHunger));
        }

        float drained = healed + (float) (foodGain * hpPerHunger);
        // Release comes first, so the mob is out of both maps and has its flags back before it is
        // hurt or killed.
        release(player);
        if (drained > 0.0f) {
            if (healed > 0.0f) {
                player.heal(healed);
            }
            if (foodGain > 0) {
                player.getFoodData().setFoodLevel(hunger + foodGain);
            }
            float remaining = available - drained;
            // Credit the player for the drain.
            mob.setLastHurtByPlayer(player);
            if (remaining <= 0.0f) {
                mob.setHealth(0.0f);
                mob.die(player.damageSources().magic());
            } else {
                mob.setHealth(remaining);
                mob.level().broadcastEntityEvent(mob, (byte) 2);
            }
        }
        // The form ends and the cooldown starts even when nothing was drained.
        ValriBex.deactivate(player);
        ValriBex.startCooldown(player);
        // With instinct and Vanish learned, the player turns invisible on leaving.
        SpiritData after = ValriBexState.get(player);
        if (after.instinct() && after.hasAbility(SpiritAbility.VANISH) && !SpiritInvisibility.isActive(player)) {
            SpiritInvisibility.activate(player);
        }
        // Which message is shown depends on which parts of the drain were non-zero; nothing
        // drained means no message.
        if (healed > 0.0f && foodGain > 0) {
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.drain_both",
                    String.format(Locale.ROOT, "%.1f", healed), foodGain), true);
        } else if (healed > 0.0f) {
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.drain",
                    String.format(Locale.ROOT, "%.1f", healed)), true);
        } else if (foodGain > 0) {
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.drain_food", foodGain), true);
        }
    }

    /** Store the client's input. Flying movement itself happens in the mob tick. */
    public static void setInput(ServerPlayer player, PossessInputPayload input) {
        Control control = BY_PLAYER.get(player.getUUID());
        if (control == null) {
            return;
        }
        // Clamp on receipt: movement to -1..1, pitch to -90..90; non-finite look values are ignored.
        control.forward = sanitize(input.forward(), 1.0f);
        control.strafe = sanitize(input.strafe(), 1.0f);
        control.jump = input.jump();
        // A non-finite yaw or pitch keeps the previous value. A finite yaw is taken as sent,
        // without clamping.
        control.yaw = Float.isFinite(input.yaw()) ? input.yaw() : control.yaw;
        control.pitch = Float.isFinite(input.pitch()) ? Math.max(-90.0f, Math.min(90.0f, input.pitch())) : control.pitch;
    }

    /**
     * Action codes sent by the client; act ignores any other value.
     */
    public static final int ACTION_ATTACK = 0;
    public static final int ACTION_USE = 1;

    // Cooldowns in game ticks.
    private static final long ATTACK_COOLDOWN_TICKS = 10L;
    private static final long USE_COOLDOWN_TICKS = 4L;
    private static final double USE_RANGE = 4.5d;

    /** Run an attack or use action through the possessed mob, rate-limited per action. */
    public static void act(ServerPlayer player, int action) {
        Control control = BY_PLAYER.get(player.getUUID());
        if (control == null) {
            return;
        }
        long now = player.level().getGameTime();
        try {
            if (action == ACTION_ATTACK) {
                // The timestamp is set before the attack runs, so an attack that throws still uses
                // up its cooldown.
                if (now - control.lastAttack < attackCooldown(control.mob)) {
                    return;
                }
                control.lastAttack = now;
                attack(player, control);
            } else if (action == ACTION_USE) {
                if (now - control.lastUse < USE_COOLDOWN_TICKS) {
                    return;
                }
                control.lastUse = now;
                use(player, control.mob);
            }
        } catch (RuntimeException e) {
            // A failing interaction must not take the server tick down with it.
            LOGGER.warn("Spirit Form: possessed mob action failed", e);
        }
    }

    /** Ghasts and other ranged mobs attack more slowly. */
    private static long attackCooldown(Mob mob) {
        // Ghast is checked before the broader ranged case so it always gets the longest cooldown.
        // At 20 ticks per second, 40 ticks is 2 seconds and 20 ticks is 1 second.
        if (mob instanceof Ghast) {
            return 40L;
        }
        if (mob instanceof RangedAttackMob) {
            return 20L;
        }
        return ATTACK_COOLDOWN_TICKS;
    }

    /** The spirit's look direction for a possessed mob, otherwise the mob's own. */
    private static Vec3 lookOf(Mob mob) {
        Control control = BY_MOB.get(mob.getUUID());
        // This class turns only flying mobs, so for other possessed mobs their own rotation would
        // not follow the spirit's look.
        return control != null ? Vec3.directionFromRotation(control.pitch, control.yaw)
                : mob.getLookAngle();
    }

    /** Mob-specific attacks; returns false when the mob has none. */
    private static boolean specialAttack(ServerPlayer player, Control control) {
        Mob mob = control.mob;
        ServerLevel level = player.serverLevel();
        Vec3 look = lookOf(mob);
        if (mob instanceof Creeper creeper) {
            creeper.ignite();
            return true;
        }
        if (mob instanceof Ghast ghast) {
            mob.swing(InteractionHand.MAIN_HAND);
            level.levelEvent(null, 1016, mob.blockPosition(), 0);
            LargeFireball fireball = new LargeFireball(level, mob, look, ghast.getExplosionPower());
            // The fireball starts 4 blocks ahead of the ghast horizontally and half a block above
            // its middle, clear of its own body.
            fireball.setPos(mob.getX() + look.x * 4.0d, mob.getY(0.5d) + 0.5d, mob.getZ() + look.z * 4.0d);
            level.addFreshEntity(fireball);
            return true;
        }
        if (mob instanceof Blaze) {
            level.levelEvent(null, 1018, mob.blockPosition(), 0);
            SmallFireball fireball = new SmallFireball(level, mob, look);
            fireball.setPos(mob.getX() + look.x * 1.2d, mob.getY(0.5d) + 0.5d, mob.getZ() + look.z * 1.2d);
            level.addFreshEntity(fireball);
            return true;
        }
        // Any ranged mob that is not a crossbow user ends here with true, even when nothing is
        // aimed at, so attack never tries melee for it.
        if (mob instanceof RangedAttackMob ranged && !(mob instanceof CrossbowAttackMob)) {
            // Crossbow users fall through to the melee path; other ranged mobs shoot at the entity they look at.
            Entity aimed = pickEntity(player, mob, 40.0d);
            if (aimed instanceof LivingEntity living) {
                mob.swing(InteractionHand.MAIN_HAND);
                // The target is set only for the duration of the shot.
                mob.setTarget(living);
                // The finally block clears the target even if the shot throws, so the mob never
                // keeps hunting the entity it was aimed at.
                try {
                    ranged.performRangedAttack(living, 1.0f);
                } finally {
                    mob.setTarget(null);
                }
                return true;
            }
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.no_target"), true);
            return true;
        }
        return false;
    }

    /** Strike what the mob is looking at, with the mob's own attack. */
    private static void attack(ServerPlayer player, Control control) {
        Mob mob = control.mob;
        if (specialAttack(player, control)) {
            return;
        }
        // doHurtTarget relies on the attack damage attribute, so mobs without it are turned away
        // here.
        if (!mob.getAttributes().hasAttribute(Attributes.ATTACK_DAMAGE)) {
            // Mobs without attack damage cannot attack.
            player.displayClientMessage(Component.translatable("message.spirit_form.possess.cannot_attack"), true);
            return;
        }
        mob.swing(InteractionHand.MAIN_HAND);
        // Melee reach is 3 blocks plus the mob's width, so wider mobs reach further.
        Entity target = pickEntity(player, mob, 3.0d + mob.getBbWidth());
        if (target != null) {
            mob.doHurtTarget(target);
        }
    }

    /**
     * Right click along the mob's line of sight: interact with the entity first, then use the held item
     * on the block, then use the held item on its own.
     */
    private static void use(ServerPlayer player, Mob mob) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ServerLevel level = player.serverLevel();
        Entity entity = pickEntity(player, mob, USE_RANGE);
        // Interactions run as the player with the player's held item, but aimed along the mob's
        // line of sight. Each step ends the use when it consumes the action.
        if (entity != null && player.interactOn(entity, hand).consumesAction()) {
            return;
        }
        BlockHitResult block = clipBlocks(mob, USE_RANGE);
        if (block.getType() == HitResult.Type.BLOCK) {
            InteractionResult result = player.gameMode.useItemOn(player, level, player.getItemInHand(hand), hand, block);
            if (result.consumesAction()) {
                return;
            }
        }
        player.gameMode.useItem(player, level, player.getItemInHand(hand), hand);
    }

    /** Blocks between the mob's eyes and where it is looking. */
    private static BlockHitResult clipBlocks(Mob mob, double range) {
        Vec3 from = mob.getEyePosition();
        Vec3 to = from.add(lookOf(mob).scale(range));
        return mob.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob));
    }

    /** The nearest entity along the mob's look, not behind blocks. */
    private static Entity pickEntity(ServerPlayer player, Mob mob, double range) {
        Vec3 from = mob.getEyePosition();
        Vec3 look = lookOf(mob);
        Vec3 to = from.add(look.scale(range));
        // Distances are squared. When a block is hit, the ray and the limit stop at it, so
        // entities behind it are never picked.
        double limit = range * range;
        BlockHitResult block = clipBlocks(mob, range);
        if (block.getType() == HitResult.Type.BLOCK) {
            to = block.getLocation();
            limit = from.distanceToSqr(to);
        }
        // The box grows by one block so entities whose boxes only graze the ray are still
        // considered.
        AABB search = mob.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0d);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(mob, from, to, search,
                e -> e != player && e != mob && e.isAlive() && e.isPickable() && !e.isSpectator(), limit);
        return hit == null ? null : hit.getEntity();
    }

    /** Bring a packet-supplied float into range: non-finite values become zero, the rest is clamped. */
    private static float sanitize(float value, float limit) {
        if (!Float.isFinite(value)) {
            return 0.0f;
        }
        return Math.max(-limit, Math.min(limit, value));
    }

    /** The mob the spirit is looking at, if there is one in range and possessable. */
    private static Mob findTarget(ServerPlayer player) {
        double range = Config.POSSESS_RANGE.get();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(range));
        // Unlike pickEntity, this aims from the player's own eyes and look, and nothing stops the
        // ray at blocks.
        AABB search = player.getBoundingBox().expandTowards(look.scale(range)).inflate(1.0d);
        // ProjectileUtil finds the nearest matching entity along the ray.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, search,
                e -> e instanceof Mob && e.isAlive() && !e.isSpectator(), range * range);
        if (hit == null) {
            return null;
        }
        Entity found = hit.getEntity();
        // Mobs that are already possessed or currently grabbed are rejected, which keeps one
        // spirit per mob.
        if (!(found instanceof Mob mob) || !isSupported(mob) || BY_MOB.containsKey(mob.getUUID())
                || SpiritTouch.isGrabbed(mob)) {
            return null;
        }
        return mob;
    }

    /** Whether a mob can be possessed: no bosses, and no gravity-less mob unless it flies. */
    private static boolean isSupported(Mob mob) {
        if (mob instanceof EnderDragon || mob instanceof WitherBoss) {
            return false;
        }
        // A mob without gravity is accepted only if it counts as a flier.
        return isFlier(mob) || !mob.isNoGravity();
    }

    private static boolean isFlier(Mob mob) {
        // Checked once, when the Control is created, so a mob keeps its flying or walking handling
        // for the whole possession.
        return mob instanceof FlyingMob || mob instanceof FlyingAnimal || mob instanceof Bat
                || mob instanceof Vex || mob instanceof Blaze
                || mob.getMoveControl() instanceof FlyingMoveControl;
    }

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob)) {
            return;
        }
        Control control = controlFor(mob);
        if (control == null || !control.flying) {
            // Only possessed flying mobs are driven here.
            return;
        }
        float yaw = control.yaw();
        float pitch = control.pitch;
        mob.setYRot(yaw);
        mob.setYHeadRot(yaw);
        mob.setYBodyRot(yaw);
        mob.setXRot(pitch);

        double radians = Math.toRadians(yaw);
        // Forward follows the full look, so pitch makes the flier climb or dive.
        Vec3 look = Vec3.directionFromRotation(pitch, yaw);
        // At yaw 0 the mob faces +Z, and this vector is +X, its left; a positive strafe therefore
        // moves left.
        Vec3 left = new Vec3(Math.cos(radians), 0.0d, Math.sin(radians));
        Vec3 wish = look.scale(control.forward).add(left.scale(control.strafe))
                .add(0.0d, control.jump ? 1.0d : 0.0d, 0.0d);
        // Only input longer than 1 is shortened, so combined directions are no faster while
        // partial input keeps partial speed.
        if (wish.lengthSqr() > 1.0d) {
            wish = wish.normalize();
        }
        double attribute = mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        if (mob.getAttributes().hasAttribute(Attributes.FLYING_SPEED)) {
            attribute = Math.max(attribute, mob.getAttributeValue(Attributes.FLYING_SPEED));
        }
        // Scaled by the mob's own speed, clamped to a usable range.
        double speed = Mth.clamp(attribute, 0.3d, 1.0d) * 0.4d * speedMultiplier();
        Vec3 targetVelocity = wish.scale(speed);
        // Blend toward the input for smooth acceleration.
        Vec3 velocity = control.velocity.lerp(targetVelocity, 0.25d);
        mob.setDeltaMovement(velocity);
        mob.move(MoverType.SELF, velocity);
        // Velocity is read back after the move, so any change the move makes to it carries into
        // the next blend.
        control.velocity = mob.getDeltaMovement();
        // Keep the motion to this tick and clear any fall distance.
        mob.setDeltaMovement(Vec3.ZERO);
        mob.resetFallDistance();
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Pre event) {
        if (BY_PLAYER.isEmpty()) {
            return;
        }
        // The loop runs over a copy because release removes entries from the map while it goes.
        for (Control control : new ArrayList<>(BY_PLAYER.values())) {
            ServerPlayer player = control.player;
            Mob mob = control.mob;
            // Release without draining when the player or the mob can no longer take part.
            boolean gone = player.hasDisconnected() || !player.isAlive() || mob.isRemoved()
                    || !mob.isAlive() || mob.level() != player.level()
                    || !ValriBexState.isActive(player);
            if (gone) {
                // Only tell the player when the mob itself is gone.
                boolean mobDied = mob.isRemoved() || !mob.isAlive();
                release(player);
                if (!player.hasDisconnected() && mobDied) {
                    player.displayClientMessage(Component.translatable("message.spirit_form.possess.off"), true);
                }
                continue;
            }
            // Keep the camera on the mob.
            if (player.getCamera() != mob) {
                // The camera is put back every tick in case anything else moved it away from the
                // mob.
                player.setCamera(mob);
            }
            // Smoke marks the possessed mob.
            if (mob.level() instanceof ServerLevel level) {
                level.sendParticles(ParticleTypes.SMOKE, mob.getX(), mob.getY() + mob.getBbHeight() * 0.5,
                        mob.getZ(), 6, mob.getBbWidth() * 0.5, mob.getBbHeight() * 0.4,
                        mob.getBbWidth() * 0.5, 0.02);
            }
            // Walking mobs keep their AI, so their target and path are cleared every tick to stop
            // them acting on their own.
            mob.setTarget(null);
            mob.getNavigation().stop();
            if (control.jump) {
                mob.getJumpControl().jump();
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Logging out only releases the mob; it is not drained.
            release(player);
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Every possession is released on stop, so fliers get their AI and gravity flags back.
        for (Control control : new ArrayList<>(BY_PLAYER.values())) {
            release(control.player);
        }
    }

    /** The mob's movement speed attribute. */
    public static float speedOf(Mob mob) {
        return (float) mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    /** Global possessed-flight speed multiplier. */
    public static float speedMultiplier() {
        return Config.POSSESSED_SPEED_MULTIPLIER.get().floatValue();
    }
}
