// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.util.FormattedCharSequence;

/**
 * The chat: every message (newest first) and the lines they wrap to. Lines show for 200 ticks, or
 * while the chat screen is open; at the bottom left, above the hotbar.
 */
public class ChatComponent {
    private static final int WIDTH = 320;
    private final Minecraft minecraft;
    private final List<GuiMessage> allMessages = new ArrayList<>();
    private final List<Line> trimmedMessages = new ArrayList<>();

    public ChatComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
    /** A message from the client itself (system source and tag). */
    public void addMessage(Component message) {
        addMessage(message, null, GuiMessageSource.SYSTEM_CLIENT, GuiMessageTag.system());
    }
    /** Host side: the plain text of every message, newest first. */
    public List<String> lines() {
        return allMessages.stream().map(message -> message.content().getString()).toList();
    }
    public void extractRenderState(GuiGraphicsExtractor graphics, boolean chatOpen) {
        int now = minecraft.gui.getGuiTicks();
        int bottom = graphics.guiHeight() - 40;
        int shown = 0;
        for (Line line : trimmedMessages) {
            // Lines vanish at once after 200 ticks; the game fades them out and takes the line
            // count and width from the chat options.
            if (shown == (chatOpen ? 20 : 10) || !chatOpen && now - line.addedTime() >= 200) {
                break;
            }
            int y = bottom - ++shown * 9;
            graphics.fill(0, y, WIDTH + 4, y + 9, 0x80000000);
            graphics.text(minecraft.font, line.text(), 2, y + 1, 0xFFFFFFFF, true);
        }
    }

    private void addMessage(Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag) {
        allMessages.add(0, new GuiMessage(minecraft.gui.getGuiTicks(), message, signature, tag));
        while (allMessages.size() > 100) {
            allMessages.remove(100);
        }
        refreshTrimmedMessages();
    }
    private void refreshTrimmedMessages() {
        trimmedMessages.clear();
        for (GuiMessage message : allMessages) {
            List<FormattedCharSequence> parts = minecraft.font.split(message.content(), WIDTH);
            for (int i = parts.size() - 1; i >= 0; i--) {
                trimmedMessages.add(new Line(message.addedTime(), parts.get(i)));
            }
        }
    }

    private record Line(int addedTime, FormattedCharSequence text) {
    }
}
