// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    public AbstractSliderButton(int p0, int p1, int p2, int p3, Component p4, double p5) {
        super(p0, p1, p2, p3, p4);
    }
    protected double value;
    public void extractWidgetRenderState(GuiGraphicsExtractor p0, int p1, int p2, float p3) {
        
    }
    protected abstract void applyValue();
    protected abstract void updateMessage();
    protected void updateWidgetNarration(NarrationElementOutput p0) {
        
    }
}
