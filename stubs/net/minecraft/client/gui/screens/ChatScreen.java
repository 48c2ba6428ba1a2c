// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** The chat input line; Enter sends it (as a command when it starts with "/") and closes the screen. */
public class ChatScreen extends Screen {
    private final String initial;
    private EditBox input;

    public ChatScreen(String initial) {
        super(Component.literal("Chat"));
        this.initial = initial;
    }
    protected void init() {
        input = new EditBox(font, 4, height - 12, width - 4, 12, Component.literal("Chat"));
        input.setMaxLength(256);
        input.setBordered(false);
        input.setValue(initial);
        addRenderableWidget(input);
        setInitialFocus(input);
    }
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(2, height - 14, width - 2, height - 2, 0x80000000);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != GLFW.GLFW_KEY_ENTER && event.key() != GLFW.GLFW_KEY_KP_ENTER) {
            return super.keyPressed(event);
        }
        // Unlike the game's chat screen, nothing sent is kept in the chat history here.
        String text = input.getValue().trim();
        if (text.startsWith("/")) {
            minecraft.getConnection().sendCommand(text.substring(1));
        } else if (!text.isEmpty()) {
            minecraft.getConnection().sendChat(text);
        }
        minecraft.gui.setScreen(null);
        return true;
    }
}
