// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft;

/** Text colours the mod styles its tooltips and labels with (RGB value kept for readers). */
public enum ChatFormatting {
    RED(0xFF5555), GOLD(0xFFAA00), GRAY(0xAAAAAA), AQUA(0x55FFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

}
