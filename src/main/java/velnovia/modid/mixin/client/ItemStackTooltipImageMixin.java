/*
 * Replaces the tooltip image an item stack reports for filled maps and shulker box items, using
 * the map and shulker tooltip settings read from ConfigManager on every call. A map with a map id
 * gets a DonutMapTooltipData built from that id, or no image when the feature or its art option is
 * off. A shulker box gets whatever DonutShulkerTooltipData.tryCreate builds, or no image when it
 * is disabled or ShulkerPreviewGate refuses. Other stacks, and maps without an id, keep vanilla's
 * result.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.MapTooltipConfig;
import velnovia.modid.config.ShulkerTooltipConfig;
import velnovia.modid.feature.maptooltip.DonutMapTooltipData;
import velnovia.modid.feature.shulkertooltip.DonutShulkerTooltipData;
import velnovia.modid.feature.shulkertooltip.ShulkerPreviewGate;

import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.block.ShulkerBoxBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds map art and shulker previews to item tooltips.
 */
@Mixin(value = ItemStack.class, priority = 2000)
public class ItemStackTooltipImageMixin {

    /**
     * Runs at RETURN so vanilla's value already exists and is only overwritten here; the mixin's
     * priority of 2000 affects how it is ordered against other mixins on ItemStack.
     */
    @Inject(method = "getTooltipImage", at = @At("RETURN"), cancellable = true)
    private void velnovia$tooltipImageTail(CallbackInfoReturnable<Optional<TooltipComponent>> cir) {
        ItemStack self = (ItemStack) (Object) this;
        if (self.isEmpty()) {
            return;
        }
        Item item = self.getItem();
        MapTooltipConfig mapCfg = ConfigManager.get().mapTooltip;
        ShulkerTooltipConfig shulkCfg = ConfigManager.get().shulkerTooltip;

        if (item instanceof MapItem) {
            // A map without an id has no art to show, so vanilla's result stands.
            if (self.get(DataComponents.MAP_ID) == null) {
                return;
            }
            // Turning the feature off returns an empty Optional rather than leaving vanilla's
            // value in place.
            if (!mapCfg.enabled) {
                cir.setReturnValue(Optional.empty());
                return;
            }
            if (!mapCfg.showArtInTooltip) {
                cir.setReturnValue(Optional.empty());
                return;
            }
            cir.setReturnValue(Optional.of(new DonutMapTooltipData(self.get(DataComponents.MAP_ID).id())));
            return;
        }

        // Shulker boxes are recognised by the block their BlockItem places, so every shulker box
        // colour matches.
        if (item instanceof BlockItem bi && bi.getBlock() instanceof ShulkerBoxBlock) {
            if (!shulkCfg.enabled) {
                cir.setReturnValue(Optional.empty());
                return;
            }
            if (!ShulkerPreviewGate.allowsPreview()) {
                cir.setReturnValue(Optional.empty());
                return;
            }
            // When tryCreate yields nothing, the image is cleared instead of falling back to
            // vanilla's.
            Optional<DonutShulkerTooltipData> data = DonutShulkerTooltipData.tryCreate(self);
            if (data.isPresent()) {
                cir.setReturnValue(Optional.of(data.get()));
            } else {
                cir.setReturnValue(Optional.empty());
            }
        }
    }
}
