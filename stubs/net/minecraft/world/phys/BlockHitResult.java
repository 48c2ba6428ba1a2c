// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    public BlockPos getBlockPos() {
        return null;
    }
    public Direction getDirection() {
        return null;
    }
}
