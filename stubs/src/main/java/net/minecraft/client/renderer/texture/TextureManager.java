// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** Textures by location: registered ones, else loaded from the resources (an empty one when missing). */
public class TextureManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, AbstractTexture> byLocation = new HashMap<>();

    public TextureManager(ResourceManager resources) {
        this.resources = resources;
    }

    public AbstractTexture getTexture(ResourceLocation location) {
        return byLocation.computeIfAbsent(location, this::load);
    }

    private AbstractTexture load(ResourceLocation location) {
        try (InputStream in = resources.open(location)) {
            return new DynamicTexture(NativeImage.read(in));
        } catch (Exception missing) {
            return new DynamicTexture(null);
        }
    }

    public void register(ResourceLocation location, AbstractTexture texture) {
        byLocation.put(location, texture);
    }

    /** Host: the texture with this id, or null. */
    public AbstractTexture byId(int id) {
        for (AbstractTexture texture : byLocation.values()) {
            if (texture.getId() == id) return texture;
        }
        return null;
    }

    /** Host: whether a texture is registered or loaded under this location. */
    public boolean has(ResourceLocation location) {
        return byLocation.containsKey(location);
    }
}
