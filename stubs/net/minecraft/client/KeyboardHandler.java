// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

/** Keeps the clipboard in memory; nothing reaches the system clipboard. */
public class KeyboardHandler {
    private String clipboard = "";

    public void setClipboard(String text) {
        clipboard = text;
    }
    /** Host side: what the client last put on the clipboard. */
    public String getClipboard() {
        return clipboard;
    }
}
