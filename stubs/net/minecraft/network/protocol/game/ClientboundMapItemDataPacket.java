// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.saveddata.maps.MapId;

public record ClientboundMapItemDataPacket(net.minecraft.world.level.saveddata.maps.MapId mapId, byte scale, boolean locked, byte[] colors) implements Packet<ClientGamePacketListener> {
    public MapId mapId() {
        return null;
    }
}
