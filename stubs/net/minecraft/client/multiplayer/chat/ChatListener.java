// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer.chat;

import net.minecraft.network.chat.Component;

public class ChatListener {
    public void handleSystemMessage(Component p0, boolean p1) {
        
    }
}
