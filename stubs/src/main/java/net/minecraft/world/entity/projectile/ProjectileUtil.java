// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * The nearest entity in the search box (other than the shooter, accepted by the filter) whose box the ray
     * from..to crosses, no farther than maxDistanceSqr (squared); null when none.
     */
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB searchBox,
            Predicate<Entity> filter, double maxDistanceSqr) {
        double best = maxDistanceSqr;
        Entity found = null;
        Vec3 foundAt = null;
        for (Entity entity : shooter.level().getEntitiesOfClass(Entity.class, searchBox,
                e -> e != shooter && filter.test(e))) {
            AABB box = entity.getBoundingBox();
            Vec3 at;
            if (box.contains(from)) {
                at = from;
            } else {
                Optional<Vec3> clip = box.clip(from, to);
                if (clip.isEmpty()) {
                    continue;
                }
                at = clip.get();
            }
            double distance = from.distanceToSqr(at);
            if (distance < best || found == null && distance <= best) {
                best = distance;
                found = entity;
                foundAt = at;
            }
        }
        return found == null ? null : new EntityHitResult(found, foundAt);
    }
}
