// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;

public final class ScreenMouseEvents {
    private static final Map<Screen, Event<AllowMouseClick>> ALLOW_MOUSE_CLICK = new WeakHashMap<>();

    /** The screen's own event; a click reaches the screen only when every listener allows it. */
    public static Event<ScreenMouseEvents.AllowMouseClick> allowMouseClick(Screen screen) {
        return ALLOW_MOUSE_CLICK.computeIfAbsent(screen, s -> Event.create(AllowMouseClick.class,
                listeners -> (target, click) -> {
                    for (AllowMouseClick listener : listeners) {
                        if (!listener.allowMouseClick(target, click)) {
                            return false;
                        }
                    }
                    return true;
                }));
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(Screen screen, MouseButtonEvent click);
    }
}
