// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.level.Level;

/** A small hostile flier. */
public class Vex extends PathfinderMob implements Enemy {
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        createAttributes(map, 14.0, 0.7, 4.0);
    }
}
