// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer.chat;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Receives chat from the server and puts it into the chat window. */
public class ChatListener {
    private final Minecraft minecraft;

    public ChatListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A system message; {@code overlay} ones go to the action bar, which is not drawn here. */
    public void handleSystemMessage(Component message, boolean overlay) {
        if (!overlay) {
            minecraft.gui.hud.getChat().addMessage(message);
        }
    }
}
