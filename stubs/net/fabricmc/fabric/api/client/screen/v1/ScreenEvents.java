// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<ScreenEvents.AfterInit> AFTER_INIT = Event.create(AfterInit.class,
            listeners -> (client, screen, width, height) -> {
                for (AfterInit listener : listeners) {
                    listener.afterInit(client, screen, width, height);
                }
            });
    private static final Map<Screen, Event<AfterExtract>> AFTER_EXTRACT = new WeakHashMap<>();

    /** The screen's own event, fired after the screen has been drawn. */
    public static Event<ScreenEvents.AfterExtract> afterExtract(Screen screen) {
        // Unlike Fabric API, which rejects a null screen with an exception, this stub gives a null
        // screen its own event too, because WeakHashMap accepts a null key.
        return AFTER_EXTRACT.computeIfAbsent(screen, s -> Event.create(AfterExtract.class,
                listeners -> (target, graphics, mouseX, mouseY, tickDelta) -> {
                    for (AfterExtract listener : listeners) {
                        listener.afterExtract(target, graphics, mouseX, mouseY, tickDelta);
                    }
                }));
    }

    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int scaledWidth, int scaledHeight);
    }

    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float tickDelta);
    }
}
