// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

/** A renderer that has layers: gives them its model. */
public interface RenderLayerParent<T extends Entity, M> {
    M getModel();
}
