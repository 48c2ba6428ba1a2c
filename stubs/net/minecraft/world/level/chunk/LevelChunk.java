// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

/** A 16-wide column from y -64 to 319 in 24 sections; the empty chunk (not loaded) has none. */
public class LevelChunk {
    /**
     * The lowest section is fixed at -4 here, so y -64 gives index 0 and y 319 gives index 23,
     * while the game takes the lowest section from the level's height.
     */
    private static final int MIN_SECTION = -4;

    private final ChunkPos pos;
    private final LevelChunkSection[] sections;

    public LevelChunk(ChunkPos pos, boolean empty) {
        this.pos = pos;
        this.sections = new LevelChunkSection[empty ? 0 : 24];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection();
        }
    }

    public ChunkPos getPos() {
        return pos;
    }

    public boolean isEmpty() {
        return sections.length == 0;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public int getSectionIndex(int y) {
        return SectionPos.blockToSectionCoord(y) - MIN_SECTION;
    }

    public int getSectionYFromSectionIndex(int index) {
        return index + MIN_SECTION;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public BlockState getBlockState(BlockPos pos) {
        return getSection(getSectionIndex(pos.getY())).getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        getSection(getSectionIndex(pos.getY())).setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
    }
}
