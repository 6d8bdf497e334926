// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that flies: no gravity. */
public abstract class FlyingMob extends Mob {
    protected FlyingMob(EntityType<? extends FlyingMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected boolean hasFlightPhysics() {
        return true;
    }
}
