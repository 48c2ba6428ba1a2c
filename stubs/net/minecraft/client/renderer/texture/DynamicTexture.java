// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTextureView;
import java.util.function.Supplier;

/** A texture showing a NativeImage's current pixels. */
public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        // Pixels are read live; the game needs upload().
        this.textureView = new GpuTextureView() {
            public int getHeight(int mipLevel) {
                return pixels.getHeight();
            }
            public int getWidth(int mipLevel) {
                return pixels.getWidth();
            }
            public int getPixelABGR(int x, int y) {
                return pixels.getPixelABGR(x, y);
            }
        };
    }
}
