// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

/** Changed blocks of one section, by position. */
public class ClientboundSectionBlocksUpdatePacket implements Packet<ClientGamePacketListener> {
    private final SectionPos sectionPos;
    private final Map<BlockPos, BlockState> updates;

    public ClientboundSectionBlocksUpdatePacket(SectionPos sectionPos, Map<BlockPos, BlockState> updates) {
        this.sectionPos = sectionPos;
        this.updates = updates;
    }

    public void runUpdates(BiConsumer<BlockPos, BlockState> consumer) {
        updates.forEach(consumer);
    }
}
