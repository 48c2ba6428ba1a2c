// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    public boolean destroyBlock(BlockPos p0) {
        return false;
    }
    public InteractionResult useItemOn(LocalPlayer p0, InteractionHand p1, BlockHitResult p2) {
        return null;
    }
}
