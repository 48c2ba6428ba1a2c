/*
 * Tests the main menu as a player would. The first test opens it by its key, expects 13 gear rows,
 * drags the scrollbar and then clicks a footer button. It also filters rows by search, toggles a
 * feature and opens each footer screen. The second test sends /pay on a non-DonutSMP server before
 * and after turning on "Allow Other Servers", comparing how many chat commands leave the client.
 */
package velnovia.modid.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.widgets.GearIconButton;
import velnovia.modid.gui.widgets.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The main menu, opened by its key, and its "Allow Other Servers" toggle. */
class MenuTest extends MenuTestBase {

    @Test
    void menuKeyOpensTheMenuWhoseRowsFilterToggleAndOpenSettings() throws Exception {
        join("play.donutsmp.net", () -> {
        });
        assertNull(mc.gui.screen());
        openMenu();
        // Thirteen gear buttons means every settings row is built, one gear per row.
        assertEquals(13, widgets(GearIconButton.class).size());

        // Dragging the scrollbar's thumb leaves rows cut off at the list's edges; a toggle hidden
        // over the footer takes no click meant for the Appearance button.
        GearIconButton gear = widgets(GearIconButton.class).get(0);
        // The scrollbar is taken to lie 6 px right of the gear column. A press 5 px into its thumb
        // and a drag of 11 px scrolls the list part of a row.
        int barX = gear.getX() + gear.getWidth() + 6;
        mc.gui.press(barX, gear.getY() + 5, 0);
        mc.gui.drag(barX, gear.getY() + 16, 0);
        mc.gui.release(barX, gear.getY() + 16, 0);
        AbstractWidget appearance = button("Appearance");
        // The click lands on Appearance's top edge, where a cut-off toggle row could overlap.
        // ThemeScreen opening shows the footer took the click.
        mc.gui.click(appearance.getX() + 20, appearance.getY(), 0);
        assertInstanceOf(ThemeScreen.class, mc.gui.screen());
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);

        // Searching "elytra" leaves a single row, so the first toggle and gear belong to elytra
        // durability.
        type(widgets(EditBox.class).get(0), "elytra");
        assertEquals(1, widgets(GearIconButton.class).size());
        ToggleButton row = widgets(ToggleButton.class).get(0);
        click(row);
        assertTrue(ConfigManager.get().elytraDurability.enabled);
        // Both the live config and the file written by the debounced save must show the toggle on.
        assertTrue(savedConfig().getAsJsonObject("elytraDurability").get("enabled").getAsBoolean());

        click(widgets(GearIconButton.class).get(0));
        // Each opened screen is closed with Escape so the menu is back for the next click.
        assertInstanceOf(ElytraDurabilityScreen.class, mc.gui.screen());
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        click(button("Appearance"));
        assertInstanceOf(ThemeScreen.class, mc.gui.screen());
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        click(button("Share or Import"));
        assertInstanceOf(ShareOrImportScreen.class, mc.gui.screen());
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        click(button("Close"));
        // Close leaves no screen open at all.
        assertNull(mc.gui.screen());
    }

    @Test
    void allowOtherServersTurnsTheMarkedFeaturesOnElsewhere() {
        join("example.org", () -> ConfigManager.get().payConfirm.enabled = true);
        mc.sendChat("/pay Steve 150m");
        // With allowRestrictedEverywhere off, the /pay on example.org goes out as one chat command
        // packet even though payConfirm is enabled.
        assertEquals(1, commands());

        openMenu();
        // Only these three rows carry the ⚠ mark that the allow toggle governs.
        assertEquals(List.of("Pay Confirmation", "Art Collector", "Payment Tracker"), markedRows());
        // The allow toggle is the one drawn within the top 20 px, the menu header.
        ToggleButton allow = widgets(ToggleButton.class).stream().filter(t -> t.getY() < 20).findFirst().orElseThrow();
        click(allow);
        assertTrue(ConfigManager.get().allowRestrictedEverywhere);
        click(button("Close"));

        mc.sendChat("/pay Steve 150m");
        // The count stays at 1: pay confirmation now acts here and holds the second /pay instead
        // of sending it.
        assertEquals(1, commands());
    }

    private long commands() {
        // Counts only chat command packets, so other packets sent while joining do not affect the
        // totals.
        return mc.getConnection().sentPackets().stream().filter(ServerboundChatCommandPacket.class::isInstance).count();
    }

    /** The rows in view whose title is followed by the ⚠ glyph (the header's own ⚠ precedes its label). */
    private List<String> markedRows() {
        // A row's title is drawn just before its ⚠, so the text before each ⚠ is collected. The
        // loop starts at 1 so that index i-1 exists. The header's ⚠ is skipped because the text
        // after it is the header label.
        List<String> texts = drawnTexts();
        List<String> marked = new ArrayList<>();
        for (int i = 1; i < texts.size(); i++) {
            if (texts.get(i).equals("⚠") && !texts.get(i + 1).equals("Allow Other Servers")) {
                marked.add(texts.get(i - 1));
            }
        }
        return marked;
    }
}
