// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
    public EditBox(Font p0, int p1, int p2, int p3, int p4, Component p5) {
        super(p1, p2, p3, p4, p5);
    }
    public void addFormatter(EditBox.TextFormatter p0) {
        
    }
    public String getValue() {
        return null;
    }
    public void setBordered(boolean p0) {
        
    }
    public void setEditable(boolean p0) {
        
    }
    public void setHint(Component p0) {
        
    }
    public void setMaxLength(int p0) {
        
    }
    public void setResponder(Consumer<String> p0) {
        
    }
    public void setValue(String p0) {
        
    }
    public void setVisible(boolean p0) {
        
    }
    protected void extractWidgetRenderState(GuiGraphicsExtractor p0, int p1, int p2, float p3) {
        
    }
    protected void updateWidgetNarration(NarrationElementOutput p0) {
        
    }

    public interface TextFormatter {
        FormattedCharSequence format(String p0, int p1);
    }
}
