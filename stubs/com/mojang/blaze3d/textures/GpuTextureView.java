// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.textures;

public abstract class GpuTextureView {
    public abstract int getHeight(int p0);
    public abstract int getWidth(int p0);
}
