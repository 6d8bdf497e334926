// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.level.Level;

/** A hostile mob without a melee attack; ignite lights its fuse (the stand-in does not explode it). */
public class Creeper extends PathfinderMob implements Enemy {
    private boolean ignited;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        createAttributes(map, 20.0, 0.25, 0.0);
    }

    public void ignite() {
        this.ignited = true;
    }

    public boolean isIgnited() {
        return ignited;
    }
}
