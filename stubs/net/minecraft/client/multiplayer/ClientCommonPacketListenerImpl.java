// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

/** The connection to the server: no network here, sent packets are recorded. */
public abstract class ClientCommonPacketListenerImpl {
    private final List<Packet<?>> sentPackets = new ArrayList<>();

    public void send(Packet<?> packet) {
        sentPackets.add(packet);
    }

    /** Host side: every packet actually sent so far, oldest first. */
    public List<Packet<?>> sentPackets() {
        return sentPackets;
    }
}
