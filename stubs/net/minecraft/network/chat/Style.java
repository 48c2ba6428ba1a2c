// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style EMPTY = new Style();
    public Style withBold(Boolean p0) {
        return null;
    }
    public Style withColor(ChatFormatting p0) {
        return null;
    }
    public Style withColor(TextColor p0) {
        return null;
    }
}
