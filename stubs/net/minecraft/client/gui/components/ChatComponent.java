// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import java.util.List;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

public class ChatComponent {
    private final List<GuiMessage> allMessages = null;
    private void addMessage(Component p0, MessageSignature p1, GuiMessageSource p2, GuiMessageTag p3) {
        
    }
    private void refreshTrimmedMessages() {
        
    }
}
