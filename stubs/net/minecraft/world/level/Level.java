// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = null;
    public ResourceKey<Level> dimension() {
        return null;
    }
    public BlockState getBlockState(BlockPos p0) {
        return null;
    }
    public long getGameTime() {
        return 0;
    }
}
