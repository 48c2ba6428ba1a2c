// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public ChunkPos(int p0, int p1) {
    }
    public final boolean equals(Object p0) {
        return false;
    }
    public static ChunkPos containing(BlockPos p0) {
        return null;
    }
    public int x() {
        return 0;
    }
    public int z() {
        return 0;
    }
}
