// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

/** One plain cube model for every block state. */
public class BlockStateModelSet {
    private static final BlockStateModel CUBE = new BlockStateModel() {
    };

    public BlockStateModel get(BlockState state) {
        return CUBE;
    }
}
