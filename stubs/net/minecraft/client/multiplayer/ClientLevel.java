// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.block.CardinalLighting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.scores.Scoreboard;

/** The world as the client sees it: loaded chunks, entities, scoreboard, map data, game time. */
public class ClientLevel extends Level {
    private static final Biome PLAINS = new Biome();

    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private final CardinalLighting lighting = new CardinalLighting();
    private final LevelLightEngine lightEngine = new LevelLightEngine();

    public ClientLevel() {
        super(OVERWORLD);
    }

    /** The loaded chunk, or an empty one (isEmpty()) when it is not loaded. */
    public LevelChunk getChunk(int x, int z) {
        LevelChunk chunk = chunks.get(new ChunkPos(x, z));
        return chunk != null ? chunk : new LevelChunk(new ChunkPos(x, z), true);
    }

    /** Loads (or replaces) a chunk. */
    public void setChunk(LevelChunk chunk) {
        chunks.put(chunk.getPos(), chunk);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.containing(pos));
        return chunk != null ? chunk.getBlockState(pos) : Blocks.AIR.defaultBlockState();
    }

    /** Sets a block, loading an all-air chunk around it first if none is loaded there. */
    public void setBlock(BlockPos pos, BlockState state) {
        chunks.computeIfAbsent(ChunkPos.containing(pos), p -> new LevelChunk(p, false)).setBlockState(pos, state);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(int id) {
        entities.remove(id);
    }

    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof AbstractClientPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    @Override
    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void tick() {
        gameTime++;
    }

    public int getServerSimulationDistance() {
        // A fixed 10 here; the game reports the distance the server sent.
        return 10;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // Always plains here, whatever the position; the game reads the biome stored in the chunk.
        return () -> PLAINS;
    }

    public CardinalLighting cardinalLighting() {
        return lighting;
    }

    public LevelLightEngine getLightEngine() {
        return lightEngine;
    }
}
