// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

public record MessageSignature(byte[] bytes) {
}
