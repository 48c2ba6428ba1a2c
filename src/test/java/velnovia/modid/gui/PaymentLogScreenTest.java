/*
 * Seeds three payment log lines in the game directory and makes PaymentLogStore read them again.
 * The payment log browser is then checked for newest-first order, the name and date filters, and
 * the .txt export. Clearing from the logger settings needs one click to arm and a second on the
 * relabelled button. The clear shows at once, and the file is gone shortly after.
 */
package velnovia.modid.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.feature.paymentlogger.PaymentLogStore;
import velnovia.modid.gui.widgets.GearIconButton;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;

/** The payment log browser lists, filters and exports the log; the logger settings clear it. */
class PaymentLogScreenTest extends MenuTestBase {

    @Test
    void theLogIsListedNewestFirstFilteredExportedAndCleared() throws Exception {
        join("play.donutsmp.net", () -> {
        });
        Path log = gameDir.resolve("config/velnovia-payment-log.jsonl");
        // Three entries at noon local time: January 10 in from Alice, March 5 out to Bob, June 20
        // in from Alice.
        Files.write(log, List.of(entry(1, 10, "IN", "Alice", "1000000"), entry(3, 5, "OUT", "Bob", "150000000"),
                entry(6, 20, "IN", "Alice", "2500000")));
        // The store reads the file once per process; earlier clients in this JVM had their own game directories.
        Field loaded = PaymentLogStore.class.getDeclaredField("loaded");
        // The loaded field is private, so it must be made accessible before the test can write it.
        loaded.setAccessible(true);
        // The field is static, so null is passed as the receiver.
        loaded.set(null, false);

        openMenu();
        EditBox menuSearch = widgets(EditBox.class).get(0);
        // Searching "logs" narrows the menu so the Logs button is shown.
        type(menuSearch, "logs");
        click(button("Logs"));
        assertInstanceOf(PaymentLogScreen.class, mc.gui.screen());
        List<String> drawn = drawnTexts();
        assertTrue(drawn.contains("3 logs"));
        // Rows are drawn newest first: Alice in June, Bob in March, Alice in January.
        assertEquals(List.of("Alice", "Bob", "Alice"), drawn.stream().filter(t -> t.equals("Alice") || t.equals("Bob")).toList());
        assertTrue(drawn.indexOf("06/20/2024 12:00") < drawn.indexOf("01/10/2024 12:00"));

        List<EditBox> boxes = widgets(EditBox.class);
        // The first box filters by player name regardless of case, so "bob" matches Bob only.
        type(boxes.get(0), "bob");
        assertTrue(drawnTexts().contains("1 logs"));
        type(boxes.get(0), "");
        click(button("All Time"));
        type(widgets(EditBox.class).get(1), "04/01/2024");
        // Two logs, January and March, fall on the earlier side of 04/01/2024 in the first date
        // mode.
        assertTrue(drawnTexts().contains("2 logs"));
        click(button("Before"));
        // After the Before button is clicked, only one entry is left.
        assertTrue(drawnTexts().contains("1 logs"));

        click(button("Export .txt"));
        List<Path> exports;
        try (Stream<Path> files = Files.list(gameDir.resolve("payment logs"))) {
            exports = files.toList();
        }
        // Export writes exactly one file into the "payment logs" folder of the game directory.
        assertEquals(1, exports.size());
        String text = Files.readString(exports.get(0));
        // The file holds only the filtered entry, a payment received from Alice.
        assertTrue(text.contains("1 payment(s)") && text.contains("RECEIVED from Alice"), text);

        click(button("Back"));
        // Back returns to the menu, where the search is typed again so the first gear opens the
        // logger settings.
        type(widgets(EditBox.class).get(0), "logs");
        click(widgets(GearIconButton.class).get(0));
        click(button("Clear all logs"));
        // The first click only arms the clear, so the log file still exists.
        assertTrue(Files.exists(log));
        click(button("Confirm clear?"));
        assertTrue(drawnTexts().contains("0 saved"));
        Thread.sleep(200);
        // The confirm click empties the list at once, but the file is removed a little later,
        // hence the 200 ms wait.
        assertFalse(Files.exists(log));
    }

    private static String entry(int month, int day, String dir, String player, String amount) {
        // The time is noon in the system zone, matching the 12:00 the screen draws wherever the
        // test runs.
        long time = LocalDateTime.of(2024, month, day, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Builds one JSON Lines record by concatenation: time in epoch ms, direction, player and
        // the amount as a string.
        return "{\"time\":" + time + ",\"dir\":\"" + dir + "\",\"player\":\"" + player + "\",\"amount\":\"" + amount + "\"}";
    }
}
