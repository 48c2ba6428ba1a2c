// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<ScreenEvents.AfterInit> AFTER_INIT = null;

    public interface AfterInit {
        void afterInit(Minecraft p0, Screen p1, int p2, int p3);
    }
}
