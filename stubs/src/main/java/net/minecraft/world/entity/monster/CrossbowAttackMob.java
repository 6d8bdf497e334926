// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.entity.monster;

/** A ranged mob that shoots with a crossbow (it fights in melee when possessed). */
public interface CrossbowAttackMob extends RangedAttackMob {
}
