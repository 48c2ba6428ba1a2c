// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    public static SimpleSoundInstance forUI(Holder<SoundEvent> p0, float p1) {
        return null;
    }
    public static SimpleSoundInstance forUI(SoundEvent p0, float p1) {
        return null;
    }
}
