// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A blaze's fireball: sets the entity it hits on fire for 5 seconds and hits for 5 damage. */
public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity owner, Vec3 direction) {
        super(EntityType.SMALL_FIREBALL, level, owner, direction);
    }

    @Override
    protected void onHit(Entity target) {
        if (target != null && !target.fireImmune()) {
            target.setRemainingFireTicks(100);
            target.hurt(damageSources().mobAttack(getOwner()), 5.0F);
        }
    }
}
