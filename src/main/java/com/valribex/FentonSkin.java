/*
 * Builds and caches, on the client, a colour-inverted copy of a skin texture. invert copies the
 * skin's pixels from the GPU into a 64×64 image, then complements the colour bits of each pixel
 * while keeping alpha. The result is registered as a dynamic texture under a spirit_form location
 * derived from the source location. Repeated calls for the same skin return the cached location,
 * and a skin that failed once maps to itself.
 */
package com.valribex;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/**
 * Скин игрока с инвертированными цветами. Результат кэшируется по исходной текстуре.
 */
public final class FentonSkin {

    /**
     * This map is shared static state with no synchronization; the shown code only ever adds
     * entries to it.
     */
    private static final Map<ResourceLocation, ResourceLocation> CACHE = new HashMap<>();

    private FentonSkin() {
    }

    public static ResourceLocation invert(ResourceLocation skin) {
        ResourceLocation cached = CACHE.get(skin);
        if (cached != null) return cached;
        try {
            TextureManager manager = Minecraft.getInstance().getTextureManager();
            AbstractTexture texture = manager.getTexture(skin);
            // The image is fixed at 64×64, the standard modern skin size.
            NativeImage image = new NativeImage(64, 64, false);
            // downloadTexture читает привязанную текстуру, поэтому сначала привязываем скин
            RenderSystem.bindTexture(texture.getId());
            image.downloadTexture(0, false);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    // For example, 0xFF102030 becomes 0xFFEFDFCF: the top alpha byte is kept and
                    // the low 24 bits are complemented. Since all three colour channels are
                    // inverted, their byte order does not matter.
                    int pixel = image.getPixelRGBA(x, y);
                    // альфа сохраняется, инвертируются только цветовые каналы
                    image.setPixelRGBA(x, y, (pixel & 0xFF000000) | (~pixel & 0x00FFFFFF));
                }
            }
            // в путь — только допустимые символы
            String path = skin.getNamespace() + "/" + skin.getPath()
                    .replaceAll("[^a-z0-9/._-]", "_");
            // For example, minecraft:skins/ab maps to spirit_form:fenton/minecraft/skins/ab.
            ResourceLocation inverted = ResourceLocation.fromNamespaceAndPath(
                    "spirit_form", "fenton/" + path);
            manager.register(inverted, new DynamicTexture(image));
            CACHE.put(skin, inverted);
            return inverted;
        } catch (Throwable t) {
            CACHE.put(skin, skin); // при ошибке кэшируем оригинал, чтобы не пытаться снова
            return skin;
        }
    }
}
