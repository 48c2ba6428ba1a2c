// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** An entity appears (for a player: named by the tab list entry with the same UUID). */
public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    private final int id;
    private final UUID uuid;
    private final Vec3 position;
    private final EntityType<?> type;

    public ClientboundAddEntityPacket(int id, UUID uuid, Vec3 position, EntityType<?> type) {
        this.id = id;
        this.uuid = uuid;
        this.position = position;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Vec3 getPosition() {
        return position;
    }

    public EntityType<?> getType() {
        return type;
    }
}
