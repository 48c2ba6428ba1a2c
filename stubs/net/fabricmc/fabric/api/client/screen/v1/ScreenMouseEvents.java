// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public final class ScreenMouseEvents {
    public static Event<ScreenMouseEvents.AllowMouseClick> allowMouseClick(Screen p0) {
        return null;
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(Screen p0, MouseButtonEvent p1);
    }
}
