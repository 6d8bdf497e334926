// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.level.Level;

/** A flying ambient mob without an attack; a resting bat hangs still. */
public class Bat extends Mob {
    private boolean resting;

    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        createAttributes(map, 6.0, 0.1, 0.0);
    }

    @Override
    protected boolean hasFlightPhysics() {
        return true;
    }

    public void setResting(boolean resting) {
        this.resting = resting;
    }
}
