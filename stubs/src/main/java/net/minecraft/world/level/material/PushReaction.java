// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY
}
