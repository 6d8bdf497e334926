// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.util;

/** One line of laid-out text (as {@code Font.split} makes them); {@code text()} is what it shows. */
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
