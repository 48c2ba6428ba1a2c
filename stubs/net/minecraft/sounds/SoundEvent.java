// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvent {
    public static SoundEvent createVariableRangeEvent(Identifier p0) {
        return null;
    }
}
