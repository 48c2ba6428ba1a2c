// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    public static final Event<ClientTickEvents.EndTick> END_CLIENT_TICK = Event.create(EndTick.class, listeners -> client -> {
        for (EndTick l : listeners) {
            l.onEndTick(client);
        }
    });
    public static final Event<ClientTickEvents.StartTick> START_CLIENT_TICK = Event.create(StartTick.class, listeners -> client -> {
        for (StartTick l : listeners) {
            l.onStartTick(client);
        }
    });

    public interface StartTick {
        void onStartTick(Minecraft p0);
    }

    public interface EndTick {
        void onEndTick(Minecraft p0);
    }
}
