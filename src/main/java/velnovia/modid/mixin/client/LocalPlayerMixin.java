/*
 * Brackets each LocalPlayer.drop call with DropInterceptCoordinator notifications. onHandDropStart
 * runs at entry with the player and the dropAll flag, and onHandDropEnd runs at each return.
 * Anything the coordinator sees between the two calls can therefore be treated as part of a hand
 * drop.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.dropconfirm.DropInterceptCoordinator;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports the start and end of hand drops to the drop-confirm coordinator.
 */
@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {

    @Inject(method = "drop", at = @At("HEAD"))
    private void velnovia$dropHead(boolean dropAll, CallbackInfoReturnable<Boolean> cir) {
        DropInterceptCoordinator.onHandDropStart((LocalPlayer) (Object) this, dropAll);
    }

    @Inject(method = "drop", at = @At("RETURN"))
    private void velnovia$dropReturn(boolean dropAll, CallbackInfoReturnable<Boolean> cir) {
        DropInterceptCoordinator.onHandDropEnd((LocalPlayer) (Object) this);
    }
}
