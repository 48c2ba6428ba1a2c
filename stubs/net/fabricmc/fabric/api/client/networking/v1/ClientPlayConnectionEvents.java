// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayConnectionEvents {
    public static final Event<ClientPlayConnectionEvents.Disconnect> DISCONNECT = Event.create(Disconnect.class, listeners -> (handler, client) -> {
        for (Disconnect l : listeners) {
            l.onPlayDisconnect(handler, client);
        }
    });
    public static final Event<ClientPlayConnectionEvents.Join> JOIN = Event.create(Join.class, listeners -> (handler, sender, client) -> {
        for (Join l : listeners) {
            l.onPlayReady(handler, sender, client);
        }
    });

    public interface Join {
        void onPlayReady(ClientPacketListener p0, PacketSender p1, Minecraft p2);
    }

    public interface Disconnect {
        void onPlayDisconnect(ClientPacketListener p0, Minecraft p1);
    }
}
