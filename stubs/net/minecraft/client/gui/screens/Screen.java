// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements GuiEventListener {
    protected Screen(Component p0) {
    }
    public int height;
    public int width;
    protected Font font;
    protected Minecraft minecraft;
    public void extractRenderState(GuiGraphicsExtractor p0, int p1, int p2, float p3) {
        
    }
    public GuiEventListener getFocused() {
        return null;
    }
    public Component getTitle() {
        return null;
    }
    protected <T extends GuiEventListener> T addRenderableWidget(T p0) {
        return null;
    }
    protected void clearWidgets() {
        
    }
    protected void setInitialFocus(GuiEventListener p0) {
        
    }
    public void setFocused(GuiEventListener p0) {
        
    }
    public void extractBackground(GuiGraphicsExtractor p0, int p1, int p2, float p3) {
        
    }
    public boolean isPauseScreen() {
        return false;
    }
    public void onClose() {
        
    }
    protected void init() {
        
    }
    private final List<GuiEventListener> children = null;
    public void removed() {
        
    }
}
