// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 16x16x16 block states (AIR where none was set). */
public class LevelChunkSection {
    private final BlockState[] states;

    public LevelChunkSection() {
        this(new BlockState[4096]);
    }

    private LevelChunkSection(BlockState[] states) {
        this.states = states;
    }

    public LevelChunkSection copy() {
        return new LevelChunkSection(states.clone());
    }

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states[(y << 8) | (z << 4) | x];
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        BlockState old = getBlockState(x, y, z);
        states[(y << 8) | (z << 4) | x] = state;
        return old;
    }
}
