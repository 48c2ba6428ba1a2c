package velnovia.modid.feature.dropconfirm;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

/**
 * Short UI sound when the guard blocks a drop.
 */
public final class Notifications {
    private Notifications() {}


    public static void playBlockedSound(Minecraft mc) {
        // This plays as a UI sound at pitch 1.0, so it is not placed in the world and sounds the
        // same wherever the player stands.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_BASS, 1.0F));
    }
}
