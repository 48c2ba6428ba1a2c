// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

public class LevelChunk {
    public ChunkPos getPos() {
        return null;
    }
    public LevelChunkSection getSection(int p0) {
        return null;
    }
    public int getSectionIndex(int p0) {
        return 0;
    }
    public int getSectionYFromSectionIndex(int p0) {
        return 0;
    }
    public LevelChunkSection[] getSections() {
        return null;
    }
    public boolean isEmpty() {
        return false;
    }
}
