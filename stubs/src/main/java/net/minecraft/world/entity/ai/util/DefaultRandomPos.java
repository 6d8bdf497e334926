// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.ai.util;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    /**
     * A spot up to horizontalRange blocks from the mob, on the side away from the given position, and up to
     * verticalRange blocks higher or lower; null when the mob stands on that position (no direction).
     */
    public static Vec3 getPosAway(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 awayFrom) {
        Vec3 away = mob.position().subtract(awayFrom);
        Vec3 flat = new Vec3(away.x, 0.0, away.z);
        if (flat.lengthSqr() < 1.0E-6) {
            return null;
        }
        RandomSource random = mob.getRandom();
        double distance = horizontalRange / 2.0 + random.nextInt(horizontalRange / 2 + 1);
        double dy = random.nextInt(2 * verticalRange + 1) - verticalRange;
        return mob.position().add(flat.normalize().scale(distance)).add(0.0, dy, 0.0);
    }
}
