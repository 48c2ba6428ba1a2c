// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientLifecycleEvents {
    public static final Event<ClientLifecycleEvents.ClientStarted> CLIENT_STARTED = Event.create(ClientStarted.class, listeners -> client -> {
        for (ClientStarted l : listeners) {
            l.onClientStarted(client);
        }
    });

    public interface ClientStarted {
        void onClientStarted(Minecraft p0);
    }
}
