// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    public AbstractWidget(int p0, int p1, int p2, int p3, Component p4) {
    }
    public boolean active;
    public boolean visible;
    public final void extractRenderState(GuiGraphicsExtractor p0, int p1, int p2, float p3) {
        
    }
    public int getHeight() {
        return 0;
    }
    public Component getMessage() {
        return null;
    }
    public int getWidth() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
    public boolean isFocused() {
        return false;
    }
    public boolean isHovered() {
        return false;
    }
    public boolean isMouseOver(double p0, double p1) {
        return false;
    }
    public void onClick(MouseButtonEvent p0, boolean p1) {
        
    }
    protected void defaultButtonNarrationText(NarrationElementOutput p0) {
        
    }
    public void setFocused(boolean p0) {
        
    }
    public void setMessage(Component p0) {
        
    }
    public void setPosition(int p0, int p1) {
        
    }
    public void setRectangle(int p0, int p1, int p2, int p3) {
        
    }
    public void setTooltip(Tooltip p0) {
        
    }
    public void playDownSound(SoundManager p0) {
        
    }
    protected abstract void extractWidgetRenderState(GuiGraphicsExtractor p0, int p1, int p2, float p3);
    protected abstract void updateWidgetNarration(NarrationElementOutput p0);
}
