// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int p0, int p1, int p2, int p3, Component p4) {
        super(p0, p1, p2, p3, p4);
    }
    public void setOverrideRenderHighlightedSprite(Supplier<Boolean> p0) {
        
    }
    public abstract void onPress(InputWithModifiers p0);
    protected abstract void extractContents(GuiGraphicsExtractor p0, int p1, int p2, float p3);
    protected void extractWidgetRenderState(GuiGraphicsExtractor p0, int p1, int p2, float p3) {
        
    }
    protected void updateWidgetNarration(NarrationElementOutput p0) {
        
    }
}
