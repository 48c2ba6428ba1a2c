// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.block;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.QuadInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Turns a block model into quads: here one quad per block. */
public class ModelBlockRenderer {
    /**
     * All three settings are ignored here.
     */
    public ModelBlockRenderer(boolean ambientOcclusion, boolean cull, BlockColors colors) {
    }

    public void tesselateBlock(BlockQuadOutput output, float x, float y, float z, MovingBlockRenderState state, BlockPos pos, BlockState blockState, BlockStateModel model, long seed) {
        output.put(x, y, z, new BakedQuad(), new QuadInstance());
    }
}
