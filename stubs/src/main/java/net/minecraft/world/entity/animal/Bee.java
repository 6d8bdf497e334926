// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.level.Level;

/** A neutral flying animal. */
public class Bee extends PathfinderMob implements NeutralMob, FlyingAnimal {
    private int angerTime;

    public Bee(EntityType<? extends Bee> type, Level level) {
        // Unlike the game's bee, no goals, hive, pollen or sting behaviour are set up here; only
        // the stats and flight are.
        super(type, level);
    }

    @Override
    protected void createAttributes(AttributeMap map) {
        createAttributes(map, 10.0, 0.3, 2.0);
        map.add(Attributes.FLYING_SPEED, 0.6);
    }

    @Override
    protected MoveControl createMoveControl() {
        return new FlyingMoveControl(this);
    }

    @Override
    protected boolean hasFlightPhysics() {
        return true;
    }

    @Override
    public boolean isFlying() {
        return !onGround();
    }

    @Override
    public int getRemainingPersistentAngerTime() {
        return angerTime;
    }

    @Override
    public void setRemainingPersistentAngerTime(int ticks) {
        this.angerTime = ticks;
    }
}
