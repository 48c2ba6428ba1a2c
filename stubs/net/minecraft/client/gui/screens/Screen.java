// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * A screen: its children (widgets) get the input in order; the one that takes a click becomes
 * focused and receives keys, characters, drags and the release. Escape closes the screen.
 */
public abstract class Screen implements GuiEventListener {
    private final Component title;
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.title = title;
    }
    public int height;
    public int width;
    protected Font font;
    protected Minecraft minecraft;
    /** Sets the client, font and size, then builds the widgets afresh through init(). */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget widget) {
                widget.extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }
    }
    public GuiEventListener getFocused() {
        return focused;
    }
    public Component getTitle() {
        return title;
    }
    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }
    protected void clearWidgets() {
        children.clear();
        focused = null;
    }
    protected void setInitialFocus(GuiEventListener listener) {
        setFocused(listener);
    }
    public void setFocused(GuiEventListener listener) {
        if (listener == focused) {
            return;
        }
        // Only widgets are told about focus changes here, while the game calls setFocused on any
        // listener.
        if (focused instanceof AbstractWidget old) {
            old.setFocused(false);
        }
        focused = listener;
        if (listener instanceof AbstractWidget widget) {
            widget.setFocused(true);
        }
    }
    /**
     * Draws nothing here, while the game draws the screen's background behind its widgets.
     */
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }
    public boolean isPauseScreen() {
        return true;
    }
    public void onClose() {
        minecraft.gui.setScreen(null);
    }
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : children) {
            if (child.mouseClicked(event, doubleClick)) {
                setFocused(child);
                dragging = event.button() == 0;
                return true;
            }
        }
        return false;
    }
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return dragging && focused != null && event.button() == 0 && focused.mouseDragged(event, dragX, dragY);
    }
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return focused != null && focused.mouseReleased(event);
    }
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget widget && widget.isMouseOver(mouseX, mouseY)
                    && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) {
                return true;
            }
        }
        return false;
    }
    public boolean keyPressed(KeyEvent event) {
        // Escape always closes here, while the game first asks shouldCloseOnEsc() and also moves
        // focus with Tab.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        return focused != null && focused.keyPressed(event);
    }
    public boolean charTyped(CharacterEvent event) {
        return focused != null && focused.charTyped(event);
    }
    protected void init() {
    }
    private final List<GuiEventListener> children = new ArrayList<>();
    public void removed() {
    }
}
