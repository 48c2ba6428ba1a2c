// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/** Pixels kept in memory, packed ABGR (alpha high, red low). */
public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    /**
     * The format and useCalloc arguments are ignored; every image stores one packed int per pixel.
     */
    public NativeImage(NativeImage.Format format, int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }
    /**
     * Empty here, so nothing is freed; the game's NativeImage releases its native pixel memory on
     * close.
     */
    public void close() {
    }
    public int getHeight() {
        return height;
    }
    public int getWidth() {
        return width;
    }
    public void setPixelABGR(int x, int y, int abgr) {
        pixels[x + y * width] = abgr;
    }
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage source = ImageIO.read(in);
        if (source == null) {
            throw new IOException("Not a readable image");
        }
        NativeImage image = new NativeImage(Format.RGBA, source.getWidth(), source.getHeight(), false);
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = source.getRGB(x, y);
                image.setPixelABGR(x, y, (argb & 0xFF00FF00) | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
            }
        }
        return image;
    }
    public int getPixelABGR(int x, int y) {
        return pixels[x + y * width];
    }

    public enum Format {
        RGBA;
    }
}
