// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;

public abstract class ClientCommonPacketListenerImpl {
    public void send(Packet<?> p0) {
        
    }
}
