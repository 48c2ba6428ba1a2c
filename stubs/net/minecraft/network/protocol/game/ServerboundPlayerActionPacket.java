// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    public ServerboundPlayerActionPacket.Action getAction() {
        return null;
    }

    public enum Action {
        DROP_ALL_ITEMS, DROP_ITEM;
    
    }
}
