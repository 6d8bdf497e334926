// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.neoforged.neoforge.client.gui;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/** Names of the game's HUD layers, in drawing order. */
public final class VanillaGuiLayers {
    public static final ResourceLocation HOTBAR = id("hotbar");
    public static final ResourceLocation PLAYER_HEALTH = id("player_health");
    public static final ResourceLocation EXPERIENCE_LEVEL = id("experience_level");
    public static final ResourceLocation OVERLAY_MESSAGE = id("overlay_message");
    /** Host: every layer the HUD draws. */
    public static final List<ResourceLocation> ALL = List.of(HOTBAR, PLAYER_HEALTH, EXPERIENCE_LEVEL, OVERLAY_MESSAGE);

    private VanillaGuiLayers() {
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }
}
