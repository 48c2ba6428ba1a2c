// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    /** Key mappings take part in input from their construction on; returns the mapping. */
    public static KeyMapping registerKeyBinding(KeyMapping mapping) {
        // No duplicate check, unlike Fabric API.
        return mapping;
    }
}
