/*
 * Draws ability icons by id. location turns an id into a PNG path under the mod's ability textures
 * and memoises it. size opens the image once to learn its pixel dimensions. draw blits the whole
 * texture into a 16x16 screen square. Sizes are cached per location even when reading fails, so a
 * broken texture is not reopened every frame. clearCache empties only the size cache;
 * id-to-location entries stay.
 */
package com.valribex;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Ability icons loaded from assets/spirit_form/textures/gui/ability; textures of any
 * size are drawn scaled to 16x16. Texture sizes are cached until {@link #clearCache()}.
 */
public final class SpiritIcons {
    private SpiritIcons() {}

    private static final Map<String, ResourceLocation> LOCATIONS = new HashMap<>();
    private static final Map<ResourceLocation, Size> SIZES = new HashMap<>();

    public static ResourceLocation location(String id) {
        return LOCATIONS.computeIfAbsent(id, key -> ResourceLocation.fromNamespaceAndPath("spirit_form", "textures/gui/ability/" + key + ".png"));
    }

    private static Size size(ResourceLocation location) {
        Size cached = SIZES.get(location);
        if (cached != null) return cached;
        // Fallback used when the resource can't be opened or decoded. It is cached like a real
        // size.
        Size size = new Size(16, 16);
        try (InputStream in = Minecraft.getInstance().getResourceManager().open(location); NativeImage image = NativeImage.read(in)) {
            // max(1, …) keeps both dimensions positive for the blit below.
            size = new Size(Math.max(1, image.getWidth()), Math.max(1, image.getHeight()));
        } catch (Exception ignored) {}
        SIZES.put(location, size);
        return size;
    }
    public static void clearCache() { SIZES.clear(); }

    public static void draw(GuiGraphics graphics, String id, int x, int y) {
        ResourceLocation location = location(id);
        Size size = size(location);
        RenderSystem.enableBlend();
        // The region and texture sizes both equal the image size, so the whole image is sampled
        // and scaled into 16x16. For example, a 64x64 texture is shrunk by a factor of 4.
        graphics.blit(location, x, y, 16, 16, 0F, 0F, size.width(), size.height(), size.width(), size.height());
    }

    private record Size(int width, int height) {}
}
