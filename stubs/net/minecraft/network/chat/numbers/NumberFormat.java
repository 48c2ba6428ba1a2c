// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat.numbers;

public interface NumberFormat {

}
