// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.ContainerInput;

public record ServerboundContainerClickPacket(int containerId, int stateId, short slotNum, byte buttonNum, net.minecraft.world.inventory.ContainerInput containerInput) implements Packet<ServerGamePacketListener> {
    public byte buttonNum() {
        return (byte) 0;
    }
    public int containerId() {
        return 0;
    }
    public ContainerInput containerInput() {
        return null;
    }
    public short slotNum() {
        return (short) 0;
    }
}
