// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core;

public class BlockPos {
    public long asLong() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public int getZ() {
        return 0;
    }
    public BlockPos immutable() {
        return null;
    }
    public BlockPos relative(Direction p0) {
        return null;
    }
    public static BlockPos of(long p0) {
        return null;
    }
}
