// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetContentPacket(int containerId, int stateId, java.util.List<net.minecraft.world.item.ItemStack> items, net.minecraft.world.item.ItemStack carriedItem) implements Packet<ClientGamePacketListener> {
    public int containerId() {
        return 0;
    }
    public List<ItemStack> items() {
        return null;
    }
}
