// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.blaze3d.vertex;

/** Where a model's vertices would go; the stand-in draws nothing, so it takes only their colour. */
public interface VertexConsumer {
    default VertexConsumer setColor(int color) {
        return this;
    }
}
