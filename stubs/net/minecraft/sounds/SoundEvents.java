// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = null;
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = null;
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = null;
    public static final SoundEvent VILLAGER_NO = null;
}
