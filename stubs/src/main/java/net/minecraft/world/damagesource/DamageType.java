// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A kind of damage: its key and the tags it carries. */
public record DamageType(ResourceKey<DamageType> key, Set<TagKey<DamageType>> tags) {
}
