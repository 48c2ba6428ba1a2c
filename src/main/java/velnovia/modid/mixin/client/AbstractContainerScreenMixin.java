/*
 * After vanilla draws a container slot, fills its 16x16 square with the configured highlight
 * colour when Art Collector is enabled, inventory highlighting is set, the restricted-server check
 * passes, and the stack's map fingerprint is among the saved ones.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.config.ArtCollectorConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.artcollector.ArtCollectorState;
import velnovia.modid.feature.server.DonutSmpServer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tints inventory slots holding a map that is already in the saved map arts.
 */
@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenMixin {

    /**
     * Injected at RETURN so the fill lands over the item icon rather than under it.
     */
    @Inject(method = "extractSlot", at = @At("RETURN"))
    private void velnovia$tintSavedMap(GuiGraphicsExtractor graphics, Slot slot, CallbackInfo ci) {
        ArtCollectorConfig cfg = ConfigManager.get().artCollector;
        // Boolean.TRUE.equals treats an unset (null) option the same as off.
        if (!cfg.enabled || !Boolean.TRUE.equals(cfg.highlightSavedMapsInInventory)
                || !DonutSmpServer.restrictedActive()) {
            return;
        }
        // An empty fingerprint (not a map, or no level data) or one not saved draws nothing.
        ArtCollectorState.fingerprintForStack(slot.getItem(), Minecraft.getInstance().level)
                .filter(cfg::containsFingerprint)
                .ifPresent(fp -> graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, cfg.highlightFillArgb()));
    }
}
