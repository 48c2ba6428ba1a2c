/*
 * Watches the local player's equipped elytra on each tick while fall-flying and raises one timed
 * text alert, with an optional UI sound, when remaining durability falls to or below the
 * configured percentage. A latch with a hysteresis band stops the alert from repeating until
 * durability climbs clearly above the threshold, the player stops flying, or no elytra is worn.
 * tick writes the message and its start and end times, which hasActiveAlert, activeMessage and
 * alertFadeAlpha read back for drawing.
 */
package velnovia.modid.feature.elytraalert;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.ElytraDurabilityConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ElytraDurabilityManager {

    private static volatile Component activeMessage;
    private static volatile long alertStartMs;
    private static volatile long alertEndMs;
    /**
     * Set when an alert fires. Cleared when the feature is off, the player is not flying or wears
     * no elytra, or durability rises above threshold plus hysteresis.
     */
    private static boolean latchedBelow;

    private ElytraDurabilityManager() {}

    public static void reset() {
        activeMessage = null;
        alertStartMs = 0L;
        alertEndMs = 0L;
        latchedBelow = false;
    }

    public static void tick(Minecraft mc) {
        ElytraDurabilityConfig cfg = ConfigManager.get().elytraDurability;
        // Clearing the message and end time makes hasActiveAlert false at once. The latch is
        // cleared so that re-enabling can alert again.
        if (!cfg.enabled) {
            activeMessage = null;
            alertEndMs = 0L;
            latchedBelow = false;
            return;
        }

        Player player = mc.player;
        // Landing clears the latch, so the next flight that is still below the threshold alerts
        // again. A message already showing runs out on its own.
        if (player == null || !player.isFallFlying()) {
            latchedBelow = false;
            return;
        }

        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (chest.isEmpty() || !chest.is(Items.ELYTRA) || !chest.isDamageableItem()) {
            latchedBelow = false;
            return;
        }

        int max = chest.getMaxDamage();
        // Guards the division below against a zero maximum.
        if (max <= 0) {
            return;
        }
        int damage = chest.getDamageValue();
        int remaining = max - damage;
        // Example: max 432, damage 400 gives remaining 32, then 7.41, which rounds to 7%.
        int percent = (int) Math.round((remaining * 100.0) / max);
        percent = Math.max(0, Math.min(100, percent));

        int threshold = cfg.thresholdPercent;
        // Half the threshold, clamped to 1..5. Threshold 10 gives 5, threshold 1 gives 1,
        // threshold 30 gives 5.
        int hysteresis = Math.min(5, Math.max(1, threshold / 2));

        // With threshold 10 and hysteresis 5, any value above 15 re-arms the alert.
        if (percent > threshold + hysteresis) {
            latchedBelow = false;
            return;
        }

        // In the band 11..15 while latched, stay silent. When not latched, the check below fails
        // too, so nothing fires in that band.
        if (percent > threshold && latchedBelow) {
            return;
        }

        if (percent <= threshold) {
            if (!latchedBelow) {
                latchedBelow = true;
                activeMessage = Component.literal("Your elytra is at " + percent + "% durability.");
                alertStartMs = System.currentTimeMillis();
                // Seconds are converted to milliseconds, so 3.5 s gives an end 3500 ms after the
                // start.
                alertEndMs = alertStartMs + (long) (cfg.alertDurationSeconds * 1000.0);

                if (cfg.playSoundOnAlert) {
                    mc.getSoundManager().play(
                            SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_PLING.value(), 1.0f)
                    );
                }
            }
        }
    }

    public static boolean hasActiveAlert() {
        Component m = activeMessage;
        return m != null && System.currentTimeMillis() <= alertEndMs;
    }

    public static Component activeMessage() {
        return activeMessage;
    }

    /**
     * Falls linearly from 1 at the start to 0 at the end. For example, a 4000 ms span with 1000 ms
     * left gives 0.25. A zero or negative span returns 0 rather than dividing.
     */
    public static float alertFadeAlpha() {
        Component m = activeMessage;
        if (m == null) {
            return 0.0f;
        }
        long now = System.currentTimeMillis();
        if (now >= alertEndMs) {
            return 0.0f;
        }
        long span = alertEndMs - alertStartMs;
        if (span <= 0L) {
            return 0.0f;
        }
        return (float) (alertEndMs - now) / span;
    }

    public static ElytraDurabilityConfig config() {
        return ConfigManager.get().elytraDurability;
    }
}
