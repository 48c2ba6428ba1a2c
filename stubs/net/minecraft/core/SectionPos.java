// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core;

public class SectionPos {
    public long asLong() {
        return 0;
    }
    public static int blockToSectionCoord(int p0) {
        return 0;
    }
    public static SectionPos of(BlockPos p0) {
        return null;
    }
    public static SectionPos of(int p0, int p1, int p2) {
        return null;
    }
    public static SectionPos of(long p0) {
        return null;
    }
    public int x() {
        return 0;
    }
    public int z() {
        return 0;
    }
}
