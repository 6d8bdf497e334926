// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.blaze3d.systems;

/** Render state: which texture is bound and whether blending is on. Nothing is drawn. */
public final class RenderSystem {
    private static int boundTexture;
    private static boolean blend;

    private RenderSystem() {
    }

    public static void bindTexture(int id) {
        boundTexture = id;
    }

    public static int getBoundTexture() {
        return boundTexture;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    /** Host: back to the start state. */
    public static void reset() {
        boundTexture = 0;
        blend = false;
    }
}
