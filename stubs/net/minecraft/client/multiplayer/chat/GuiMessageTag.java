// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer.chat;

public record GuiMessageTag(int indicatorColor, String logTag) {
    private static final GuiMessageTag SYSTEM = new GuiMessageTag(0xA0A0A0, null);

    public static GuiMessageTag system() {
        return SYSTEM;
    }
}
