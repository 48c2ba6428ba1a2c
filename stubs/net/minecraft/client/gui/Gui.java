// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Hud hud;
    public Screen screen() {
        return null;
    }
    public void setScreen(Screen p0) {
        
    }
}
