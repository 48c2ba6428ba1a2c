/*
 * Reaches every screen the menu can open. Each of the 13 gears and five footer buttons is tried,
 * plus any OPENERS button found on the screen that opens. Each click must replace the screen and
 * render text. The set of class names reached must match an exact list. Two more tests make a
 * layout drag and a hex colour edit, then read both back from the saved file.
 */
package velnovia.modid.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.widgets.GearIconButton;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Every settings and layout screen opens from the menu, draws, and what it changes is saved. */
class SettingsScreensTest extends MenuTestBase {
    /** The buttons of the settings screens that open a further screen. */
    private static final List<String> OPENERS = List.of("Manage Items (0)", "Name whitelist (0)", "Edit HUD layout…",
            "Edit scoreboard layout & size", "Pick highlight color…", "Edit color…");

    @Test
    void everyCogAndButtonOpensAScreenThatDraws() {
        join("play.donutsmp.net", () -> {
        });
        Screen menu = openMenu();
        Set<String> opened = new TreeSet<>();
        // Escape from each settings screen must return to the same menu object, so the gear list
        // is fetched again from it.
        for (int i = 0; i < 13; i++) {
            // inView scrolls first, because a gear row below the visible area cannot be clicked.
            opened.add(openAndDraw(inView(widgets(GearIconButton.class).get(i))));
            openFurtherScreens(opened);
            mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
            assertSame(menu, mc.gui.screen());
        }
        // The footer buttons are tried in the same way; these screens are not checked to return to
        // the menu object.
        for (String label : List.of("Maps", "Logs", "Creators", "Appearance", "Share or Import")) {
            opened.add(openAndDraw(inView(button(label))));
            openFurtherScreens(opened);
            mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        }
        // A TreeSet ignores duplicates and order, so a screen reached twice counts once.
        assertEquals(new TreeSet<>(List.of("ArtCollectorScreen", "ArtCollectorSettingsScreen", "BaseCoverupSettingsScreen",
                "ColorPickerScreen", "DropConfirmItemsScreen", "DropConfirmScreen", "ElytraDurabilityLayoutScreen",
                "ElytraDurabilityScreen", "LivestreamCreatorsScreen", "LivestreamNotifierLayoutScreen", "LivestreamNotifierScreen",
                "MapTooltipSettingsScreen", "OldUiScoreboardLayoutScreen", "OldUiSettingsScreen", "PayConfirmScreen",
                "PayWhitelistScreen", "PaymentLogScreen", "PaymentLoggerScreen", "PaymentTrackerScreen", "ShareOrImportScreen",
                "ShulkerTooltipSettingsScreen", "SpawnerHudScreen", "StatsViewerLayoutScreen", "StatsViewerScreen",
                "ThemeScreen")), opened);
    }

    @Test
    void aLayoutDragIsSaved() throws Exception {
        join("example.org", () -> {
        });
        openMenu();
        // Gear 3 is taken as the elytra durability row, which the class name check below confirms.
        click(inView(widgets(GearIconButton.class).get(3)));
        click(button("Edit HUD layout…"));
        assertEquals("ElytraDurabilityLayoutScreen", mc.gui.screen().getClass().getSimpleName());
        // The box's top-left in GUI pixels is its saved fraction of the 427x240 GUI, floored; a
        // fraction of 0.1 gives left = 42.
        int left = (int) Math.floor(ConfigManager.get().elytraDurability.layoutLeftFrac * 427);
        int top = (int) Math.floor(ConfigManager.get().elytraDurability.layoutTopFrac * 240);
        // Pressing inside the box at (left+20, top+10) and releasing at (left+60, top+70) moves it
        // 40 px right and 60 px down.
        mc.gui.press(left + 20, top + 10, 0);
        mc.gui.drag(left + 60, top + 70, 0);
        mc.gui.release(left + 60, top + 70, 0);
        click(button("Done"));

        JsonObject elytra = savedConfig().getAsJsonObject("elytraDurability");
        // The saved fractions must equal the old pixel origin plus the drag, divided by the GUI
        // size: (left+40)/427 and (top+60)/240.
        assertEquals((left + 40) / 427.0, elytra.get("layoutLeftFrac").getAsDouble(), 1e-9);
        assertEquals((top + 60) / 240.0, elytra.get("layoutTopFrac").getAsDouble(), 1e-9);
    }

    @Test
    void theColourPickersHexFieldIsSaved() throws Exception {
        join("example.org", () -> {
        });
        openMenu();
        // Gear 11 is taken as the base coverup row, whose settings hold the highlight colour
        // button.
        click(inView(widgets(GearIconButton.class).get(11)));
        click(button("Pick highlight color…"));
        type(widgets(EditBox.class).get(0), "#00FF80");
        click(button("Back"));

        // "#00FF80" is saved with full alpha as ARGB 0xFF00FF80, which compares as a negative int.
        assertEquals(0xFF00FF80, savedConfig().getAsJsonObject("baseCoverup").get("highlightColorArgb").getAsInt());
    }

    /** Scrolls the menu's list to the top, then down until the widget can be clicked. */
    private AbstractWidget inView(AbstractWidget widget) {
        // Thirteen upward scrolls at the GUI centre (213, 120) return the list to the top.
        for (int i = 0; i < 13; i++) {
            mc.gui.scroll(213, 120, 1);
        }
        // Then it scrolls down one step at a time until the widget is active, at most 13 steps,
        // and returns it even if it never becomes active.
        for (int i = 0; i < 13 && !widget.active; i++) {
            mc.gui.scroll(213, 120, -1);
        }
        return widget;
    }

    /**
     * Keeps the screen from before the click so the check can confirm a new screen replaced it,
     * using the opener's label as the failure message.
     */
    private String openAndDraw(AbstractWidget opener) {
        Screen before = mc.gui.screen();
        click(opener);
        Screen screen = mc.gui.screen();
        assertNotSame(before, screen, opener.getMessage().getString());
        mc.renderFrame();
        // A frame must draw at least one string, so a screen that renders blank fails.
        assertFalse(mc.lastTexts().isEmpty());
        return screen.getClass().getSimpleName();
    }

    private void openFurtherScreens(Set<String> opened) {
        // Tries only the labels present on the current screen and leaves each opened sub-screen
        // with Escape before the next.
        for (String label : OPENERS) {
            if (widgets().stream().anyMatch(w -> w.getMessage().getString().equals(label))) {
                opened.add(openAndDraw(button(label)));
                mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
            }
        }
    }
}
