/*
 * Exposes NativeImage's getPixelABGR as an invoker, returning the pixel at (x, y) packed into one
 * int in ABGR order.
 */
package velnovia.modid.mixin.client;

import com.mojang.blaze3d.platform.NativeImage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Access {@link NativeImage#getPixelABGR} for direct pixel reads. */
@Mixin(NativeImage.class)
public interface NativeImageAccessor {

    @Invoker("getPixelABGR")
    int velnovia$getPixelAbgr(int x, int y);
}
