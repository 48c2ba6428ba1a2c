// Stand-in for the Minecraft client (not served by any registry): the host the mod runs in.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.multiplayer.ServerData;

public class Minecraft {
    private static Minecraft instance;

    private final Window window = new Window();
    private ServerData currentServer;

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }
}
