// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBlockRenderer {
    public ModelBlockRenderer(boolean p0, boolean p1, BlockColors p2) {
    }
    public void tesselateBlock(BlockQuadOutput p0, float p1, float p2, float p3, MovingBlockRenderState p4, BlockPos p5, BlockState p6, BlockStateModel p7, long p8) {
        
    }
}
