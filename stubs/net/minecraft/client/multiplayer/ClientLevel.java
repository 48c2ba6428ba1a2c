// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import net.minecraft.client.renderer.block.CardinalLighting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    public CardinalLighting cardinalLighting() {
        return null;
    }
    public Holder<Biome> getBiome(BlockPos p0) {
        return null;
    }
    public LevelChunk getChunk(int p0, int p1) {
        return null;
    }
    public Entity getEntity(int p0) {
        return null;
    }
    public LevelLightEngine getLightEngine() {
        return null;
    }
    public Scoreboard getScoreboard() {
        return null;
    }
    public int getServerSimulationDistance() {
        return 0;
    }
}
