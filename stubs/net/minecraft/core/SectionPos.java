// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core;

/** A 16x16x16 section's coordinates; packed like {@link BlockPos}. */
public record SectionPos(int x, int y, int z) {
    public long asLong() {
        // The game packs sections differently from block positions.
        return new BlockPos(x, y, z).asLong();
    }

    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }

    public static SectionPos of(BlockPos pos) {
        return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }

    public static SectionPos of(int x, int y, int z) {
        return new SectionPos(x, y, z);
    }

    public static SectionPos of(long packed) {
        BlockPos pos = BlockPos.of(packed);
        return new SectionPos(pos.getX(), pos.getY(), pos.getZ());
    }
}
