// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    public LevelChunkSection copy() {
        return null;
    }
    public BlockState getBlockState(int p0, int p1, int p2) {
        return null;
    }
    public BlockState setBlockState(int p0, int p1, int p2, BlockState p3) {
        return null;
    }
}
