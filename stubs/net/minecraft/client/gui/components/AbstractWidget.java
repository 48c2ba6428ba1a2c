// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public abstract class AbstractWidget implements GuiEventListener {
    private int x;
    private int y;
    private int width;
    private int height;
    private Component message;
    private boolean focused;
    private boolean hovered;
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }
    public boolean active = true;
    public boolean visible = true;
    /** Draws the widget when visible; hover comes from the mouse position; a hovered widget's tooltip is deferred. */
    public final void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) {
            return;
        }
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        extractWidgetRenderState(graphics, mouseX, mouseY, partialTick);
        // The tooltip shows only while the pointer hovers, and at once, in this stub. The game's
        // widgets can also show it for a widget focused from the keyboard, and can hold it back
        // for a set delay.
        if (hovered && tooltip != null) {
            Font font = Minecraft.getInstance().font;
            graphics.setTooltipForNextFrame(font, font.split(tooltip.message, 170), Optional.empty(), mouseX, mouseY);
        }
    }
    public int getHeight() {
        return height;
    }
    public Component getMessage() {
        return message;
    }
    public int getWidth() {
        return width;
    }
    public int getX() {
        return x;
    }
    public int getY() {
        return y;
    }
    public boolean isFocused() {
        return focused;
    }
    public boolean isHovered() {
        return hovered;
    }
    public boolean isMouseOver(double mouseX, double mouseY) {
        return active && visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
    /** A left click on an active, visible widget under the pointer: the click sound, then onClick. */
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (!active || !visible || event.button() != 0 || !isMouseOver(event.x(), event.y())) {
            return false;
        }
        playDownSound(Minecraft.getInstance().getSoundManager());
        onClick(event, doubleClick);
        return true;
    }
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
    }
    /** The stand-in has no narrator, so nothing is narrated. */
    protected void defaultButtonNarrationText(NarrationElementOutput output) {
    }
    public void setFocused(boolean focused) {
        this.focused = focused;
    }
    public void setMessage(Component message) {
        this.message = message;
    }
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
    public void setRectangle(int width, int height, int x, int y) {
        this.width = width;
        this.height = height;
        setPosition(x, y);
    }
    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }
    public void playDownSound(SoundManager soundManager) {
        soundManager.play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }
    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);
    protected abstract void updateWidgetNarration(NarrationElementOutput output);
}
