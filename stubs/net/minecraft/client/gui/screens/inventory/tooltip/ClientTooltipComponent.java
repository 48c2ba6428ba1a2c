// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface ClientTooltipComponent {
    int getHeight(Font p0);
    int getWidth(Font p0);
    void extractImage(Font p0, int p1, int p2, int p3, int p4, GuiGraphicsExtractor p5);
}
