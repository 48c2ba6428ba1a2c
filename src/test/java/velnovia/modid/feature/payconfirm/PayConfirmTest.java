/*
 * Checks the /pay confirmation. A payment above the threshold is held back with a warning sound
 * and on-screen text, and it is sent only when the same command is repeated. Payments at or below
 * the threshold, or to a whitelisted name, go through directly. The test then lowers the threshold
 * through the settings screen's text box and expects a formerly small payment to be held back.
 */
package velnovia.modid.feature.payconfirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.PayConfirmScreen;
import velnovia.modid.mixin.client.ScreenAccessor;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** A /pay above the threshold is sent only when repeated within the window. */
class PayConfirmTest extends GameTest {

    private List<String> sentCommands() {
        // Every sent packet is read as a chat command, and its text has no leading slash.
        return mc.getConnection().sentPackets().stream()
                .map(p -> ((ServerboundChatCommandPacket) p).command()).toList();
    }

    @Test
    void largePayIsHeldBackUntilRepeated() {
        join("play.donutsmp.net", () -> {
            ConfigManager.get().payConfirm.enabled = true;
            // Whitelist names are stored in lower case here, yet "Alex" below still passes, so
            // matching ignores case.
            ConfigManager.get().payConfirm.whitelistNames.add("alex");
        });
        // 150m is above the default threshold, so nothing is sent yet.
        mc.sendChat("/pay Steve 150m");
        assertEquals(List.of(), sentCommands());
        assertEquals(List.of("minecraft:block.note_block.bass"), mc.getSoundManager().playedSounds());
        mc.renderFrame();
        assertTrue(String.join("", mc.lastTexts()).contains("Are you sure you want to pay Steve 150m"), mc.lastTexts().toString());

        // The repeat sends the held payment; 100m then goes straight through, since it is under
        // the default threshold.
        mc.sendChat("/pay Steve 150m");
        mc.sendChat("/pay Steve 100m");
        mc.sendChat("/pay Alex 5b");
        assertEquals(List.of("pay Steve 150m", "pay Steve 100m", "pay Alex 5b"), sentCommands());

        mc.gui.setScreen(new PayConfirmScreen(null));
        EditBox threshold = ((ScreenAccessor) mc.gui.screen()).velnovia$getChildren().stream()
                .filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElseThrow();
        mc.gui.click(threshold.getX() + 2, threshold.getY() + 2, 0);
        // Four backspaces clear the default threshold text.
        for (int i = 0; i < 4; i++) {
            mc.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        }
        mc.gui.typeChars("10m");
        // The config field follows the box as the player types, without a save step.
        assertEquals("10m", ConfigManager.get().payConfirm.thresholdRaw);
        mc.gui.setScreen(null);
        // The threshold now is 10m: 100m is held back too.
        mc.sendChat("/pay Steve 100m");
        // Still three commands, so the 100m payment was held back this time.
        assertEquals(3, sentCommands().size());
    }
}
