// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier getIdentifier();
}
