/*
 * Hooks the start and end of every menu click so client features can act on it. The head hook
 * tells the spawner drop guard and then the drop coordinator about the click, and the return hook
 * tells the coordinator the click has finished.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.dropconfirm.DropInterceptCoordinator;
import velnovia.modid.feature.spawnerhud.SpawnerArrowDropGuard;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public class AbstractContainerMenuMixin {
    @Inject(method = "clicked", at = @At("HEAD"))
    private void velnovia$clickedHead(int slotIndex, int buttonNum, ContainerInput containerInput, Player player, CallbackInfo ci) {
        // Only the local player is passed on; clicks made for any other Player instance are
        // ignored by both hooks.
        if (player instanceof LocalPlayer lp) {
            // Both calls run at HEAD, so they see the slots as they were before vanilla applies
            // the click.
            SpawnerArrowDropGuard.onLocalMenuClickedHead((AbstractContainerMenu) (Object) this, lp, slotIndex);
            DropInterceptCoordinator.onMenuClickStart(
                    (AbstractContainerMenu) (Object) this,
                    lp,
                    slotIndex,
                    buttonNum,
                    containerInput);
        }
    }

    @Inject(method = "clicked", at = @At("RETURN"))
    private void velnovia$clickedReturn(int slotIndex, int buttonNum, ContainerInput containerInput, Player player, CallbackInfo ci) {
        if (player instanceof LocalPlayer lp) {
            DropInterceptCoordinator.onMenuClickEnd(lp);
        }
    }
}
