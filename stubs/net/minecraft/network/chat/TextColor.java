// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

public class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value;
    }
    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }
    public int getValue() {
        return value;
    }
}
