// Stand-in for the host API (Minecraft 1.21.1 / NeoForge), written for this mod's calls.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;

/** An image in memory: width x height pixels, each an int with alpha in the top byte (ABGR). */
public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Reads a PNG (or any image ImageIO reads). */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage source = ImageIO.read(in);
        if (source == null) throw new IOException("Not an image");
        NativeImage image = new NativeImage(source.getWidth(), source.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = source.getRGB(x, y);
                // ARGB -> ABGR: swap the red and blue bytes
                image.setPixelRGBA(x, y, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
            }
        }
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelRGBA(int x, int y) {
        return pixels[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int pixel) {
        pixels[y * width + x] = pixel;
    }

    /** Copies the pixels of the texture bound with {@link RenderSystem#bindTexture} (what fits). */
    public void downloadTexture(int level, boolean opaque) {
        AbstractTexture bound = Minecraft.getInstance().getTextureManager().byId(RenderSystem.getBoundTexture());
        NativeImage source = bound == null ? null : bound.getImage();
        if (source == null) return;
        for (int y = 0; y < Math.min(height, source.height); y++) {
            for (int x = 0; x < Math.min(width, source.width); x++) {
                int pixel = source.getPixelRGBA(x, y);
                setPixelRGBA(x, y, opaque ? pixel | 0xFF000000 : pixel);
            }
        }
    }

    @Override
    public void close() {
    }
}
