// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

/** A whole chunk: the blocks that are not air, by position (inside chunk x, z). */
public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    private final int x;
    private final int z;
    private final Map<BlockPos, BlockState> blocks;

    public ClientboundLevelChunkWithLightPacket(int x, int z, Map<BlockPos, BlockState> blocks) {
        this.x = x;
        this.z = z;
        this.blocks = blocks;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public Map<BlockPos, BlockState> getBlocks() {
        return blocks;
    }
}
