// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.advancements;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** An advancement as read from its json: its parent and the names of its criteria (all are needed). */
public record Advancement(Optional<ResourceLocation> parent, Set<String> criteria) {
}
