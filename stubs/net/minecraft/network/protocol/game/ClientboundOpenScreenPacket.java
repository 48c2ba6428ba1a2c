// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Opens a chest-like menu of {@code rows} x 9 slots (above the player's 36). */
public class ClientboundOpenScreenPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final int rows;
    private final Component title;

    public ClientboundOpenScreenPacket(int containerId, int rows, Component title) {
        this.containerId = containerId;
        this.rows = rows;
        this.title = title;
    }

    public int getContainerId() {
        return containerId;
    }

    public int getRows() {
        return rows;
    }

    public Component getTitle() {
        return title;
    }
}
