// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.textures.GpuSampler;
import com.mojang.blaze3d.textures.GpuTextureView;

public abstract class AbstractTexture implements AutoCloseable {
    private static final GpuSampler SAMPLER = new GpuSampler();
    protected GpuTextureView textureView;

    /**
     * Releases nothing here, unlike the game.
     */
    public void close() {
    }
    public GpuSampler getSampler() {
        return SAMPLER;
    }
    public GpuTextureView getTextureView() {
        return textureView;
    }
}
