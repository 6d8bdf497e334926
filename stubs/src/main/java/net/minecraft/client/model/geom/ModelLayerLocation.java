// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Names a model layer: a model id and the layer within it (e.g. "main"). */
public record ModelLayerLocation(ResourceLocation model, String layer) {
}
