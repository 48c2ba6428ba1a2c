/*
 * Decides which chunks count as in range for base coverup tracking: a square of chunks around the
 * player's chunk, whose half-width is the smaller of the client and server simulation distances.
 */
package velnovia.modid.feature.basecoverup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

/** Simulation-distance scope for base coverup tracking radius. */
public final class BaseCoverupSimulationScope {
    private BaseCoverupSimulationScope() {}

    public static int effectiveRadius(ClientLevel level, Minecraft client) {
        int clientDistance = client.options.simulationDistance().get();
        int serverDistance = level.getServerSimulationDistance();
        // A server distance of zero or less falls back to the client setting; for example, client
        // 12 with server 8 gives 8.
        if (serverDistance > 0) {
            return Math.min(clientDistance, serverDistance);
        }
        return clientDistance;
    }

    public static boolean isChunkInSimulation(ClientLevel level, Minecraft client, ChunkPos chunkPos) {
        // With no player there is no centre, so nothing counts as in simulation.
        if (client.player == null) {
            return false;
        }
        return isChunkWithinRadius(client.player.chunkPosition(), chunkPos, effectiveRadius(level, client));
    }

    public static boolean isBlockInSimulation(ClientLevel level, Minecraft client, BlockPos pos) {
        return isChunkInSimulation(level, client, ChunkPos.containing(pos));
    }

    public static boolean isChunkWithinRadius(ChunkPos center, ChunkPos chunkPos, int radius) {
        int dx = Math.abs(chunkPos.x() - center.x());
        int dz = Math.abs(chunkPos.z() - center.z());
        // Checks a square, not a circle: with centre (0,0) and radius 2, chunk (2,-2) is inside
        // but (3,0) is not.
        return dx <= radius && dz <= radius;
    }
}
