// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** A command, without its leading slash. */
public record ServerboundChatCommandPacket(String command) implements Packet<ServerGamePacketListener> {
}
