// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * An entity with health, absorption, effects, attributes, equipment, item use and walking physics
 * (input, jumping, gravity, friction). {@link #hurt} posts the NeoForge damage events; {@link #die} the death event.
 */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes = new AttributeMap();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    protected boolean dead;
    public float xxa;
    public float yya;
    public float zza;
    public float yHeadRot;
    public float yBodyRot;
    protected boolean jumping;
    private float speed;
    public boolean swinging;
    public InteractionHand swingingArm;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usingHand;
    protected Player lastHurtByPlayer;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        createAttributes(attributes);
        this.health = getMaxHealth();
        this.speed = (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    /** Host: the attributes this kind of entity has, with their base values. */
    protected void createAttributes(AttributeMap map) {
        map.add(Attributes.MAX_HEALTH, Attributes.MAX_HEALTH.getDefaultValue());
        map.add(Attributes.MOVEMENT_SPEED, Attributes.MOVEMENT_SPEED.getDefaultValue());
        map.add(Attributes.JUMP_STRENGTH, Attributes.JUMP_STRENGTH.getDefaultValue());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    // ---- attributes ----

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        return attributes.getValue(attribute);
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    /**
     * No LivingHealEvent is posted here, unlike NeoForge, whose heal posts one that can cancel or
     * change the amount.
     */
    public void heal(float amount) {
        if (getHealth() > 0.0F) {
            setHealth(getHealth() + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorption = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    /** Whether this source does not reach the entity at all (overridden by players with invulnerable abilities). */
    public boolean isInvulnerableTo(DamageSource source) {
        // Only removal counts here; the game also checks the entity's invulnerable flag, which
        // this stub ignores.
        return isRemoved();
    }

    /**
     * LivingIncomingDamageEvent (cancellable), LivingDamageEvent.Pre (damage changeable), absorption then health
     * take the damage, LivingDamageEvent.Post; at 0 health the entity dies.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isInvulnerableTo(source) || isDeadOrDying()) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        if (source.getEntity() instanceof Player player) {
            setLastHurtByPlayer(player);
        }
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        // The damage reaches absorption and health with no armor, enchantment or hurt-cooldown
        // reduction, unlike the game, so two hits in one tick both land in full.
        float damage = Math.max(0.0F, pre.getNewDamage());
        float absorbed = Math.min(absorption, damage);
        absorption -= absorbed;
        float toHealth = damage - absorbed;
        if (toHealth > 0.0F) {
            setHealth(getHealth() - toHealth);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
    }

    /** Posts LivingDeathEvent; unless cancelled the entity is dead (a non-player leaves its level). */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        dropAllDeathLoot(source);
        // A non-player is discarded at once here, while the game keeps a dead mob for its death
        // animation before removing it.
        if (!(this instanceof Player)) {
            discard();
        }
    }

    /** Host: what the entity leaves behind on death (players: their inventory). */
    protected void dropAllDeathLoot(DamageSource source) {
    }

    public void setLastHurtByPlayer(Player player) {
        this.lastHurtByPlayer = player;
    }

    @Override
    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, distance, multiplier));
        if (event.isCanceled()) {
            return false;
        }
        // The safe distance is a fixed 3 blocks here, where the game reads the safe-fall-distance
        // attribute; a 5-block fall at multiplier 1 gives ceil(2 * 1) = 2 damage.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage > 0) {
            hurt(source, damage);
            return true;
        }
        return false;
    }

    // ---- effects ----

    public Collection<MobEffectInstance> getActiveEffects() {
        return effects.values();
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Adds the effect; an effect already there is replaced when the new one is stronger or lasts longer. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        // No MobEffectEvent is posted and no immunity check is made here, unlike NeoForge; an
        // accepted effect replaces the old instance outright.
        MobEffectInstance old = effects.get(instance.getEffect());
        if (old != null && old.getAmplifier() > instance.getAmplifier()) {
            return false;
        }
        if (old != null && old.getAmplifier() == instance.getAmplifier() && !old.isInfiniteDuration()
                && !instance.isInfiniteDuration() && old.getDuration() >= instance.getDuration()) {
            return false;
        }
        effects.put(instance.getEffect(), instance);
        return true;
    }

    public void forceAddEffect(MobEffectInstance instance, Entity source) {
        effects.put(instance.getEffect(), instance);
    }

    public boolean removeEffect(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    public MobEffectInstance removeEffectNoUpdate(MobEffect effect) {
        return effects.remove(effect);
    }

    public boolean removeAllEffects() {
        boolean any = !effects.isEmpty();
        effects.clear();
        return any;
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(effects.values())) {
            if (!instance.tick() && effects.get(instance.getEffect()) == instance) {
                effects.remove(instance.getEffect());
            }
        }
    }

    // ---- equipment and hands ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public void swing(InteractionHand hand) {
        this.swinging = true;
        this.swingingArm = hand;
    }

    // ---- item use ----

    /** Starts using the item in this hand for its use duration; the countdown runs in tick. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) {
            return;
        }
        this.useItem = stack;
        this.useItemRemaining = stack.getItem().getUseDuration(stack, this);
        this.usingHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getUseItemRemainingTicks() {
        return isUsingItem() ? useItemRemaining : 0;
    }

    public InteractionHand getUsedItemHand() {
        return usingHand;
    }

    /** Letting go early: the item's releaseUsing with the ticks left, then the use stops. */
    public void releaseUsingItem() {
        if (isUsingItem()) {
            useItem.getItem().releaseUsing(useItem, level(), this, getUseItemRemainingTicks());
        }
        stopUsingItem();
    }

    public void stopUsingItem() {
        this.useItem = ItemStack.EMPTY;
        this.useItemRemaining = 0;
        this.usingHand = null;
    }

    private void updateUsingItem() {
        if (!isUsingItem()) {
            return;
        }
        if (getItemInHand(usingHand) != useItem) {
            stopUsingItem();
            return;
        }
        useItem.getItem().onUseTick(level(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0) {
            InteractionHand hand = usingHand;
            ItemStack result = useItem.getItem().finishUsingItem(useItem, level(), this);
            stopUsingItem();
            setItemInHand(hand, result);
        }
    }

    // ---- rotation, input, movement ----

    public void setYHeadRot(float rot) {
        this.yHeadRot = rot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYBodyRot(float rot) {
        this.yBodyRot = rot;
    }

    public void setXxa(float xxa) {
        this.xxa = xxa;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    @Override
    public void tick() {
        baseTick();
        tickEffects();
        updateUsingItem();
        aiStep();
    }

    /** Jumps when asked and on the ground, then travels with the movement input. */
    public void aiStep() {
        if (jumping && onGround()) {
            jumpFromGround();
        }
        travel(new Vec3(xxa, yya, zza));
    }

    protected void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        // The jump sets only the vertical speed and posts no jump event; the game adds a forward
        // boost when sprinting and posts LivingJumpEvent.
        setDeltaMovement(motion.x, getAttributeValue(Attributes.JUMP_STRENGTH), motion.z);
        hasImpulse = true;
    }

    protected boolean hasFlightPhysics() {
        return isNoGravity();
    }

    /**
     * One tick of walking physics: the input (x strafe, z forward, turned by the yaw) accelerates the entity,
     * gravity pulls it unless it has none, it moves with block collisions, friction slows it.
     */
    public void travel(Vec3 input) {
        // On the ground the acceleration is the raw speed, where the game scales it by the block's
        // friction.
        float acceleration = onGround() || hasFlightPhysics() ? getSpeed() : 0.02F;
        moveRelative(acceleration, input);
        if (!hasFlightPhysics()) {
            setDeltaMovement(getDeltaMovement().add(0.0, -0.08, 0.0));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        // Ground friction is fixed at 0.546 for every block here; in the game it is the block's
        // friction times 0.91, so ice is slipperier.
        double horizontal = onGround() ? 0.546 : 0.91;
        double vertical = hasFlightPhysics() ? 0.91 : 0.98;
        setDeltaMovement(motion.x * horizontal, motion.y * vertical, motion.z * horizontal);
    }

    protected void moveRelative(float amount, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) {
            return;
        }
        Vec3 scaled = (length > 1.0 ? input.normalize() : input).scale(amount);
        double sin = Math.sin(Math.toRadians(getYRot()));
        double cos = Math.cos(Math.toRadians(getYRot()));
        setDeltaMovement(getDeltaMovement().add(scaled.x * cos - scaled.z * sin, scaled.y,
                scaled.z * cos + scaled.x * sin));
    }

    // ---- save / load ----

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        tag.putFloat("AbsorptionAmount", absorption);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            setHealth(tag.getFloat("Health"));
        }
        setAbsorptionAmount(tag.getFloat("AbsorptionAmount"));
    }
}
