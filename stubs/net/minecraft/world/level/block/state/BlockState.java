// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;

/** A block's (only) state: equal by identity. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public RenderShape getRenderShape() {
        return isAir() ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    /**
     * Returns the packed position unhashed in this stub, unlike Minecraft, which mixes it into a
     * seed.
     */
    public long getSeed(BlockPos pos) {
        return pos.asLong();
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
