// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    public ChatScreen(String p0) {
        super(Component.empty());
    }
}
