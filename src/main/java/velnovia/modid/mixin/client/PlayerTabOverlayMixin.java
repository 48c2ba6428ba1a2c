/*
 * Post-processes each player's display name in the tab list. When the old UI tab option is on,
 * vanilla's name and the profile username are passed to OldUiTabNames.grayName. Its result
 * replaces vanilla's only when it is a different object.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.oldui.OldUiTabNames;

import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerTabOverlay.class)
public class PlayerTabOverlayMixin {

    @Inject(method = "getNameForDisplay", at = @At("RETURN"), cancellable = true)
    private void velnovia$grayTabNames(PlayerInfo info, CallbackInfoReturnable<Component> cir) {
        if (!ConfigManager.get().oldUi.showTab() || info == null) {
            return;
        }
        Component original = cir.getReturnValue();
        if (original == null) {
            return;
        }
        String username = info.getProfile().name();
        Component recolored = OldUiTabNames.grayName(original, username);
        // Identity comparison: getting the same instance back means nothing changed, so vanilla's
        // value is left untouched.
        if (recolored != original) {
            cir.setReturnValue(recolored);
        }
    }
}
