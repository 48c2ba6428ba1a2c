// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;

public class BlockState {
    public RenderShape getRenderShape() {
        return null;
    }
    public long getSeed(BlockPos p0) {
        return 0;
    }
    public boolean is(Block p0) {
        return false;
    }
    public boolean isAir() {
        return false;
    }
}
