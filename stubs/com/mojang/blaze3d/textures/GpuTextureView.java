// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.textures;

public abstract class GpuTextureView {
    public abstract int getHeight(int mipLevel);
    public abstract int getWidth(int mipLevel);
    /** The texel, packed ABGR as in NativeImage (read by the stand-in's blit). */
    public abstract int getPixelABGR(int x, int y);
}
