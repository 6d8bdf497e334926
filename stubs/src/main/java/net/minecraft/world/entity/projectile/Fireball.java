// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A fireball shot by its owner: flies straight on, hits the first entity or block in its way, then is gone. */
public abstract class Fireball extends Entity {
    private static final double SPEED = 0.1;
    private LivingEntity owner;
    private Vec3 acceleration = Vec3.ZERO;

    protected Fireball(EntityType<? extends Fireball> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    protected Fireball(EntityType<? extends Fireball> type, Level level, LivingEntity owner, Vec3 direction) {
        this(type, level);
        this.owner = owner;
        setPos(owner.getX(), owner.getY(), owner.getZ());
        this.acceleration = direction.lengthSqr() < 1.0E-7 ? Vec3.ZERO : direction.normalize().scale(SPEED);
    }

    public LivingEntity getOwner() {
        return owner;
    }

    @Override
    public void tick() {
        baseTick();
        setDeltaMovement(getDeltaMovement().add(acceleration).scale(0.95));
        Vec3 motion = getDeltaMovement();
        List<Entity> hit = level().getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(motion),
                e -> e != this && e != owner && e.isPickable());
        if (!hit.isEmpty()) {
            onHit(hit.get(0));
            discard();
            return;
        }
        move(MoverType.SELF, motion);
        if (horizontalCollision || verticalCollision) {
            onHit(null);
            discard();
        }
    }

    /** What the fireball does to the entity it hit (null: it hit a block). */
    protected abstract void onHit(Entity target);

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
