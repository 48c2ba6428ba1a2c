/*
 * Hooks Screen.removed but acts only when the screen is an AbstractContainerScreen. It then tells
 * DropConfirmManager and SpawnerHudState that the container screen has gone, and clears
 * SpawnerArrowDropGuard's armed rollback. Running at HEAD means these calls happen before the rest
 * of Screen.removed.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.dropconfirm.DropConfirmManager;
import velnovia.modid.feature.spawnerhud.SpawnerArrowDropGuard;
import velnovia.modid.feature.spawnerhud.SpawnerHudState;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notifies the drop-confirm and spawner HUD features when an {@link AbstractContainerScreen} is removed.
 */
@Mixin(Screen.class)
public class ScreenRemovedMixin {

    @Inject(method = "removed", at = @At("HEAD"))
    private void velnovia$onScreenRemoved(CallbackInfo ci) {
        if ((Object) this instanceof AbstractContainerScreen<?>) {
            DropConfirmManager.onContainerScreenRemoved();
            SpawnerHudState.onContainerScreenRemoved();
            SpawnerArrowDropGuard.clearArmedRollback();
        }
    }
}
