/*
 * Feeds BaseCoverupManager with the client's block breaks and placements as seen through
 * MultiPlayerGameMode. For destroyBlock, the position is reported before the break, and again
 * afterwards only when the call returned true. For useItemOn, HEAD records whether the hand held a
 * block item. RETURN reports the placed and clicked positions when the result consumed the action
 * and that flag was set. Both useItemOn handlers share velnovia$heldBlockItem, so each RETURN
 * relies on the value its own HEAD stored.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.basecoverup.BaseCoverupManager;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {

    @Inject(method = "destroyBlock", at = @At("HEAD"))
    private void velnovia$baseCoverupPreBreak(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        BaseCoverupManager.onClientBlockAboutToBreak(pos);
    }

    @Inject(method = "destroyBlock", at = @At("RETURN"))
    private void velnovia$baseCoverupDestroy(BlockPos pos, CallbackInfoReturnable<Boolean> cir) {
        // Boolean.TRUE.equals also treats a null return value as no break.
        if (Boolean.TRUE.equals(cir.getReturnValue())) {
            BaseCoverupManager.onClientBlockBroken(pos);
        }
    }

    /** Whether the hand held a block item when the use began. */
    @Unique
    private boolean velnovia$heldBlockItem;

    /**
     * Read before the use, because placing the last block of a stack leaves the hand empty.
     */
    @Inject(method = "useItemOn", at = @At("HEAD"))
    private void velnovia$baseCoverupHeldItem(
            LocalPlayer player,
            InteractionHand hand,
            BlockHitResult hit,
            CallbackInfoReturnable<InteractionResult> cir) {
        velnovia$heldBlockItem = player.getItemInHand(hand).getItem() instanceof BlockItem;
    }

    @Inject(method = "useItemOn", at = @At("RETURN"))
    private void velnovia$baseCoverupPlace(
            LocalPlayer player,
            InteractionHand hand,
            BlockHitResult hit,
            CallbackInfoReturnable<InteractionResult> cir) {
        InteractionResult result = cir.getReturnValue();
        if (result == null || !result.consumesAction()) {
            return;
        }
        if (!velnovia$heldBlockItem) {
            return;
        }
        // The placement position is the clicked block moved one step toward the clicked face; for
        // example, clicking the top face of (0,64,0) gives (0,65,0).
        BlockPos placePos = hit.getBlockPos().relative(hit.getDirection());
        BaseCoverupManager.onClientBlockPlaced(placePos);
        BlockPos clicked = hit.getBlockPos();
        // The clicked position is reported as well, since a consumed use may have changed the
        // clicked block rather than its neighbour.
        if (!clicked.equals(placePos)) {
            BaseCoverupManager.onClientBlockPlaced(clicked);
        }
    }
}
