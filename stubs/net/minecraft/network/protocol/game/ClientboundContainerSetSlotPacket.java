// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public class ClientboundContainerSetSlotPacket implements Packet<ClientGamePacketListener> {
    public int getContainerId() {
        return 0;
    }
    public ItemStack getItem() {
        return null;
    }
    public int getSlot() {
        return 0;
    }
}
