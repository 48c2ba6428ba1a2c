/*
 * Draws a map in place of the normal item icon in GUI slots, covering both overloads of the
 * item-drawing method. Vanilla drawing is cancelled only when the map was actually drawn.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.MapTooltipConfig;
import velnovia.modid.feature.maptooltip.DonutMapTooltip;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphicsExtractor.class)
public class GuiGraphicsMapSlotIconMixin {

    /**
     * The descriptor picks the (ItemStack, int, int) overload; the next hook covers the overload
     * with an extra seed argument, which this path does not use.
     */
    @Inject(method = "item(Lnet/minecraft/world/item/ItemStack;II)V", at = @At("HEAD"), cancellable = true)
    private void velnovia$mapSlotIcon2(ItemStack stack, int x, int y, CallbackInfo ci) {
        if (tryDrawMapSlot(stack, x, y, (GuiGraphicsExtractor) (Object) this)) {
            ci.cancel();
        }
    }

    @Inject(method = "item(Lnet/minecraft/world/item/ItemStack;III)V", at = @At("HEAD"), cancellable = true)
    private void velnovia$mapSlotIcon3(ItemStack stack, int x, int y, int seed, CallbackInfo ci) {
        if (tryDrawMapSlot(stack, x, y, (GuiGraphicsExtractor) (Object) this)) {
            ci.cancel();
        }
    }

    private static boolean tryDrawMapSlot(ItemStack stack, int x, int y, GuiGraphicsExtractor graphics) {
        MapTooltipConfig cfg = ConfigManager.get().mapTooltip;
        // Slot icons are drawn only when the feature is on and map art is not shown in the
        // tooltip, so the two display modes never apply together.
        if (!cfg.enabled || cfg.showArtInTooltip) {
            return false;
        }
        // When the renderer reports that it drew nothing, vanilla draws the item as usual.
        if (!DonutMapTooltip.renderMapAsSlotIcon(stack, x, y, graphics)) {
            return false;
        }
        // Drawing the map skips the vanilla pipeline, so apply item decorations (count, bar) manually.
        graphics.itemDecorations(Minecraft.getInstance().font, stack, x, y);
        // true tells both hooks to cancel vanilla's item drawing for this call.
        return true;
    }
}
