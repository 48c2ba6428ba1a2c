/*
 * Checks the payment tracker on one server host and on another host. On the first host, two
 * incoming payments from the same sender, differing in case and in the final full stop, are merged
 * into one chat line with their sum, while an outgoing payment keeps its own line. Each of the
 * three payments is still written to a JSON-lines log, which is filled in the background, so the
 * test polls the log file. On any other host, the same messages stay as separate lines.
 */
package velnovia.modid.feature.paymenttracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

/** Payments arriving in chat are stacked on one line and logged. */
class PaymentsInChatTest extends GameTest {

    @Test
    void paymentsStackInChatAndAreLogged() throws Exception {
        join("play.donutsmp.net", () -> {
            ConfigManager.get().paymentTracker.enabled = true;
            ConfigManager.get().paymentLogger.enabled = true;
        });
        mc.getConnection().handleSystemChat(Component.literal("Steve paid you $1.5M."));
        // Same sender in lower case and without the full stop, so it still stacks with the first
        // message.
        mc.getConnection().handleSystemChat(Component.literal("steve paid you $1.5M"));
        mc.getConnection().handleSystemChat(Component.literal("You paid Bob $150M."));

        List<String> chat = mc.gui.hud.getChat().lines();
        assertEquals(2, chat.size(), chat.toString());
        // 1.5M plus 1.5M gives 3m; the line is lower-cased before comparing.
        assertEquals("steve paid you $3m", chat.get(1).toLowerCase());
        // The log is appended on its own IO thread.
        Path file = gameDir.resolve("config/velnovia-payment-log.jsonl");
        List<String> log = List.of();
        // Polls for up to about 2 s (100 rounds of 20 ms) until three entries exist.
        for (int i = 0; i < 100 && log.size() < 3; i++) {
            Thread.sleep(20);
            log = Files.exists(file) ? Files.readAllLines(file) : log;
        }
        assertEquals(3, log.size());
        // The log keeps one entry per payment even though chat merged two of them, and incoming
        // entries come before the outgoing one.
        assertTrue(log.get(0).contains("IN") && log.get(2).contains("OUT"), log.toString());
    }

    @Test
    void otherServersAreLeftAlone() {
        join("example.org", () -> ConfigManager.get().paymentTracker.enabled = true);
        mc.getConnection().handleSystemChat(Component.literal("Steve paid you $1.5M."));
        mc.getConnection().handleSystemChat(Component.literal("Steve paid you $1.5M."));

        // Both messages keep their own lines, so no stacking happens on other hosts.
        assertEquals(2, mc.gui.hud.getChat().lines().size());
    }
}
