// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat.numbers;

public class BlankFormat implements NumberFormat {
    public static final BlankFormat INSTANCE = new BlankFormat();
}
