// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<LevelRenderEvents.EndMain> END_MAIN = Event.create(EndMain.class, listeners -> context -> {
        for (EndMain l : listeners) {
            l.endMain(context);
        }
    });

    public interface EndMain {
        void endMain(LevelRenderContext p0);
    }
}
