// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** Host: the flag of plain (not advanced) tooltips. */
    TooltipFlag NORMAL = new TooltipFlag() { };
}
