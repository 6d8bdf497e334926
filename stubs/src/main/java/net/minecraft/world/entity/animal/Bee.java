// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;

public class Bee extends PathfinderMob implements NeutralMob, FlyingAnimal {
}
