// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

/** The move control of mobs that fly. */
public class FlyingMoveControl extends MoveControl {
    public FlyingMoveControl(Mob mob) {
        super(mob);
    }
}
