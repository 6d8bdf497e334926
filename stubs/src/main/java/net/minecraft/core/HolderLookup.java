// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the game's registries while reading or writing saved data (nothing is looked up here). */
    interface Provider {
    }
}
