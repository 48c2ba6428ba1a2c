// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/** Every slot of a menu (in slot order) and the carried stack. */
public record ClientboundContainerSetContentPacket(int containerId, int stateId, List<ItemStack> items, ItemStack carriedItem) implements Packet<ClientGamePacketListener> {
}
