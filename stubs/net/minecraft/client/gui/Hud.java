// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.ChatComponent;

public class Hud {
    public ChatComponent getChat() {
        return null;
    }
    public boolean isHidden() {
        return false;
    }
    public void extractScoreboardSidebar(GuiGraphicsExtractor p0, DeltaTracker p1) {
        
    }
}
