// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    public void play(SoundInstance p0) {
        
    }
}
