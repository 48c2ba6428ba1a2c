// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }
    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
