/*
 * Plays short interface sounds through the client sound manager, using pitch to tell the different
 * actions apart.
 */
package velnovia.modid.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class UiSounds {
   private UiSounds() {
   }

   private static void play(SoundEvent sound, float pitch) {
      Minecraft mc = Minecraft.getInstance();
      // Playback is skipped when the client or its sound manager is not available.
      if (mc != null && mc.getSoundManager() != null) {
         mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch));
      }
   }

   public static void action() {
      play(SoundEvents.UI_BUTTON_CLICK.value(), 1.6F);
   }

   /**
    * Toggle on and toggle off share one click sound, pitched up for on and down for off.
    */
   public static void toggleOn() {
      play(SoundEvents.UI_BUTTON_CLICK.value(), 1.35F);
   }

   public static void toggleOff() {
      play(SoundEvents.UI_BUTTON_CLICK.value(), 0.85F);
   }

   /**
    * Back uses the same sound as a general action.
    */
   public static void back() {
      action();
   }

   public static void error() {
      // VILLAGER_NO is passed directly, while the click and pling sounds are unwrapped with
      // value().
      play(SoundEvents.VILLAGER_NO, 1.0F);
   }

   public static void success() {
      play(SoundEvents.NOTE_BLOCK_PLING.value(), 1.4F);
   }
}
