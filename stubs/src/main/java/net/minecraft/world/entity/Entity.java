// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.attachment.AttachmentHolder;

/**
 * Something in a level: position, rotation, motion, a box from its type's size, block collisions when it
 * moves, simple gravity, fall distance, fire, air and freezing counters, and save/load to a tag.
 */
public abstract class Entity extends AttachmentHolder {
    /**
     * The game's base Entity has no gravity of its own; here every entity falls by this much per
     * tick.
     */
    private static final double GRAVITY = 0.04;

    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private AABB bb;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public int tickCount;
    public float fallDistance;
    public boolean noPhysics;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean hurtMarked;
    public boolean hasImpulse;
    private boolean onGround;
    private boolean noGravity;
    private boolean invisible;
    private boolean removed;
    private int remainingFireTicks;
    private int airSupply = 300;
    private int ticksFrozen;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBoundingBox();
        defineSynchedData(new SynchedEntityData.Builder());
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    /** Host: moves the entity into another level (dimension change); the levels' entity lists are the caller's. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level instanceof ServerLevel serverLevel ? serverLevel.getServer() : null;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public RandomSource getRandom() {
        return random;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    /**
     * The game's display name also uses a custom name and team formatting; here it is only the
     * type's name.
     */
    public Component getDisplayName() {
        return type.getDescription();
    }

    // ---- position, rotation, size ----

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    /** The height at this fraction of the entity's height. */
    public double getY(double fraction) {
        return position.y + getBbHeight() * fraction;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = makeBoundingBox();
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Places the entity with the given rotation, as for a spawn. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
    }

    public void teleportTo(double x, double y, double z) {
        moveTo(x, y, z, yRot, xRot);
        resetFallDistance();
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        if (Float.isFinite(yRot)) {
            this.yRot = yRot;
        }
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        if (Float.isFinite(xRot)) {
            // Unlike the game, whose setXRot stores any finite pitch as given, this clamps it to
            // the range -90 to 90.
            this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
        }
    }

    /** Unit vector of where the entity looks (yaw 0 faces +Z, pitch 90 faces down). */
    public Vec3 getLookAngle() {
        return viewVector(xRot, yRot);
    }

    protected static Vec3 viewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return position.y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(position.x, getEyeY(), position.z);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    protected AABB makeBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + getBbHeight(), position.z + half);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position());
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    // ---- motion ----

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void resetFallDistance() {
        this.fallDistance = 0.0F;
    }

    /**
     * Moves by the given offset, stopped by the collision boxes of the blocks in the way (Y first, then X,
     * then Z), and sets the collision flags, onGround and the fall distance; on the ground and not crouching,
     * it steps on the block underfoot.
     */
    public void move(MoverType type, Vec3 delta) {
        if (noPhysics) {
            setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
            horizontalCollision = false;
            verticalCollision = false;
            return;
        }
        Vec3 allowed = collide(delta);
        setPos(getX() + allowed.x, getY() + allowed.y, getZ() + allowed.z);
        boolean hitX = Math.abs(allowed.x - delta.x) > 1.0E-7;
        boolean hitZ = Math.abs(allowed.z - delta.z) > 1.0E-7;
        horizontalCollision = hitX || hitZ;
        verticalCollision = Math.abs(allowed.y - delta.y) > 1.0E-7;
        onGround = verticalCollision && delta.y < 0.0;
        checkFallDamage(allowed.y, onGround);
        if (onGround && !(this instanceof Player player && player.isShiftKeyDown())) {
            BlockPos below = BlockPos.containing(getX(), getY() - 0.2, getZ());
            level.getBlockState(below).getBlock().stepOn(level, below, level.getBlockState(below), this);
        }
        if (hitX || hitZ || verticalCollision) {
            Vec3 motion = getDeltaMovement();
            setDeltaMovement(hitX ? 0.0 : motion.x, verticalCollision ? 0.0 : motion.y, hitZ ? 0.0 : motion.z);
        }
    }

    /**
     * Simpler than the game's collision: only block boxes count, with no entities, world border or
     * step-up, and X is always resolved before Z.
     */
    private Vec3 collide(Vec3 delta) {
        AABB box = getBoundingBox();
        List<AABB> obstacles = new ArrayList<>();
        for (VoxelShape shape : level.getBlockCollisions(this, box.expandTowards(delta))) {
            obstacles.addAll(shape.toAabbs());
        }
        double dy = delta.y;
        for (AABB o : obstacles) {
            if (overlaps(box.minX, box.maxX, o.minX, o.maxX) && overlaps(box.minZ, box.maxZ, o.minZ, o.maxZ)) {
                dy = clip(dy, box.minY, box.maxY, o.minY, o.maxY);
            }
        }
        box = box.move(0.0, dy, 0.0);
        double dx = delta.x;
        for (AABB o : obstacles) {
            if (overlaps(box.minY, box.maxY, o.minY, o.maxY) && overlaps(box.minZ, box.maxZ, o.minZ, o.maxZ)) {
                dx = clip(dx, box.minX, box.maxX, o.minX, o.maxX);
            }
        }
        box = box.move(dx, 0.0, 0.0);
        double dz = delta.z;
        for (AABB o : obstacles) {
            if (overlaps(box.minX, box.maxX, o.minX, o.maxX) && overlaps(box.minY, box.maxY, o.minY, o.maxY)) {
                dz = clip(dz, box.minZ, box.maxZ, o.minZ, o.maxZ);
            }
        }
        return new Vec3(dx, dy, dz);
    }

    private static boolean overlaps(double min, double max, double otherMin, double otherMax) {
        return max - 1.0E-7 > otherMin && min + 1.0E-7 < otherMax;
    }

    /** How far a box spanning [min, max] on one axis may move by d before it touches [otherMin, otherMax]. */
    private static double clip(double d, double min, double max, double otherMin, double otherMax) {
        if (d > 0.0 && max <= otherMin + 1.0E-7) {
            return Math.min(d, otherMin - max);
        }
        if (d < 0.0 && min >= otherMax - 1.0E-7) {
            return Math.max(d, otherMax - min);
        }
        return d;
    }

    /** Landing turns the fall distance into fall damage; falling adds to it. */
    protected void checkFallDamage(double dy, boolean onGround) {
        // The game passes a landing through the block underfoot (its fallOn), so a hay bale or bed
        // can lessen the damage; here causeFallDamage always gets multiplier 1.
        if (onGround) {
            if (fallDistance > 0.0F) {
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            resetFallDistance();
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(float distance, float multiplier, DamageSource source) {
        return false;
    }

    // ---- ticking ----

    public void tick() {
        baseTick();
        if (!noGravity) {
            setDeltaMovement(getDeltaMovement().add(0.0, -GRAVITY, 0.0));
        }
        Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() > 0.0) {
            move(MoverType.SELF, motion);
        }
        double friction = onGround ? 0.6 * 0.98 : 0.98;
        Vec3 after = getDeltaMovement();
        setDeltaMovement(after.x * friction, after.y * 0.98, after.z * friction);
    }

    /** Counters every entity keeps: age, previous rotation, fire and thawing. */
    public void baseTick() {
        tickCount++;
        xRotO = xRot;
        yRotO = yRot;
        // Fire only counts down here; the game also burns a non-immune entity every 20 ticks and
        // takes 4 ticks a tick off an immune one.
        if (remainingFireTicks > 0) {
            remainingFireTicks--;
        }
        if (ticksFrozen > 0) {
            ticksFrozen = Math.max(0, ticksFrozen - 2);
        }
        if (getY() < level.getMinBuildHeight() - 64) {
            onBelowWorld();
        }
    }

    /** Fell out of the world: gone (living entities take void damage instead). */
    protected void onBelowWorld() {
        discard();
    }

    // ---- state ----

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /** Removes the entity from its level. */
    public void discard() {
        if (!removed) {
            removed = true;
            level.removeEntity(this);
        }
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /** Riding is not modelled by the stand-in: nothing is ever a passenger. */
    public boolean isPassenger() {
        return false;
    }

    public void stopRiding() {
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0 && !fireImmune();
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        this.remainingFireTicks = ticks;
    }

    public void clearFire() {
        this.remainingFireTicks = 0;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int air) {
        this.airSupply = air;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        this.ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isFullyFrozen() {
        return ticksFrozen >= getTicksRequiredToFreeze();
    }

    // ---- save / load ----

    /** Writes the type id and everything else; false (nothing written) for a removed entity or an unregistered type. */
    public boolean save(CompoundTag tag) {
        if (removed || type.getKey() == null) {
            return false;
        }
        tag.putString("id", type.getKey().toString());
        saveWithoutId(tag);
        return true;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", doubles(getX(), getY(), getZ()));
        tag.put("Motion", doubles(deltaMovement.x, deltaMovement.y, deltaMovement.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(yRot));
        rotation.add(FloatTag.valueOf(xRot));
        tag.put("Rotation", rotation);
        tag.putFloat("FallDistance", fallDistance);
        // Fire and Air are written as ints here; the game writes them as shorts and saves more
        // fields besides.
        tag.putInt("Fire", remainingFireTicks);
        tag.putInt("Air", airSupply);
        tag.putBoolean("OnGround", onGround);
        tag.putBoolean("NoGravity", noGravity);
        tag.putBoolean("Invisible", invisible);
        tag.putInt("TicksFrozen", ticksFrozen);
        tag.putUUID("UUID", uuid);
        saveAttachments(tag);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        if (pos.size() == 3) {
            setPos(number(pos, 0), number(pos, 1), number(pos, 2));
        }
        // The game zeroes any saved motion component larger than 10 and rejects non-finite
        // positions; this load takes the values as saved.
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        if (motion.size() == 3) {
            setDeltaMovement(number(motion, 0), number(motion, 1), number(motion, 2));
        }
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            setYRot((float) number(rotation, 0));
            setXRot((float) number(rotation, 1));
            yRotO = yRot;
            xRotO = xRot;
        }
        fallDistance = tag.getFloat("FallDistance");
        remainingFireTicks = tag.getInt("Fire");
        if (tag.contains("Air")) {
            airSupply = tag.getInt("Air");
        }
        onGround = tag.getBoolean("OnGround");
        noGravity = tag.getBoolean("NoGravity");
        invisible = tag.getBoolean("Invisible");
        ticksFrozen = tag.getInt("TicksFrozen");
        if (tag.hasUUID("UUID")) {
            uuid = tag.getUUID("UUID");
        }
        loadAttachments(tag);
        readAdditionalSaveData(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double value : values) {
            list.add(DoubleTag.valueOf(value));
        }
        return list;
    }

    private static double number(ListTag list, int index) {
        return ((net.minecraft.nbt.NumericTag) list.get(index)).getAsNumber().doubleValue();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " at " + position + "]";
    }
}
