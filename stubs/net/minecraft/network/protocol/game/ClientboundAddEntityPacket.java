// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityType;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    public int getId() {
        return 0;
    }
    public EntityType<?> getType() {
        return null;
    }
    public UUID getUUID() {
        return null;
    }
}
