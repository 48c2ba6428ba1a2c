// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ServerboundPlayerActionPacket implements Packet<ServerGamePacketListener> {
    private final Action action;

    public ServerboundPlayerActionPacket(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        DROP_ALL_ITEMS, DROP_ITEM;
    }
}
