/*
 * Checks the elytra durability alert: a nearly broken elytra worn while gliding must raise one HUD
 * message and one sound per flight. Landing for a tick and taking off again must raise a second
 * sound, so the alert rearms only after the player stops gliding.
 */
package velnovia.modid.feature.elytraalert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Gliding on a worn-out elytra gives one HUD alert and a pling, again only after landing. */
class ElytraAlertTest extends GameTest {
    private static final String PLING = "minecraft:block.note_block.pling";
    private static final String ALERT = "Your elytra is at 5% durability.";

    @Test
    void alertsOncePerFlight() {
        join("example.org", () -> ConfigManager.get().elytraDurability.enabled = true);
        ItemStack elytra = new ItemStack(Items.ELYTRA);
        // An elytra has 432 durability points, so damage 411 leaves 21 of them, which the alert
        // text expects to show as 5%.
        elytra.setDamageValue(411);
        mc.player.setItemSlot(EquipmentSlot.CHEST, elytra);
        mc.player.setFallFlying(true);
        // Three gliding ticks still give only one sound, so the alert does not repeat on every
        // tick of the same flight.
        mc.tick(3);
        mc.renderFrame();
        // The alert box wraps the line: "Your elytra is at 5%" / "durability.".
        assertTrue(String.join(" ", mc.lastTexts()).contains(ALERT), mc.lastTexts().toString());
        assertEquals(List.of(PLING), mc.getSoundManager().playedSounds());

        // One grounded tick between flights is enough to rearm the alert.
        mc.player.setFallFlying(false);
        mc.tick();
        mc.player.setFallFlying(true);
        mc.tick(3);
        assertEquals(List.of(PLING, PLING), mc.getSoundManager().playedSounds());
    }
}
