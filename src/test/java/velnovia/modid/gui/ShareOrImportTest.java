/*
 * Round-trips the settings through Share or Import. A code copied while drop confirmation is on
 * turns it back on after the toggle is switched off, and the import returns to the menu. A code
 * with the right prefix but a bad body is refused: the screen stays open, the error is drawn and
 * the setting is unchanged.
 */
package velnovia.modid.gui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;

/** The settings travel as a DQOL1: code through "Share or Import". */
class ShareOrImportTest extends MenuTestBase {

    @Test
    void aCopiedCodeRestoresTheSettingsItWasMadeWith() {
        join("example.org", () -> {
        });
        VelnoViaScreen menu = openMenu();
        // The first menu toggle is drop confirmation, as the assertion after it shows.
        click(widgets(ToggleButton.class).get(0));
        assertTrue(ConfigManager.get().dropConfirm.enabled);
        click(button("Share or Import"));
        click(button("Copy your code"));
        // The code reaches the player only through the clipboard, and must carry the DQOL1:
        // prefix.
        String code = mc.keyboardHandler.getClipboard();
        assertTrue(code.startsWith("DQOL1:"), code);
        assertTrue(drawnTexts().contains("Your code was copied to the clipboard"));

        // Cancel returns to the menu unchanged. The toggle is then turned off so the import has
        // something to restore.
        click(button("Cancel"));
        click(widgets(ToggleButton.class).get(0));
        assertFalse(ConfigManager.get().dropConfirm.enabled);
        click(button("Share or Import"));
        Screen share = mc.gui.screen();
        // The copied code is typed over whatever the import box held.
        type(widgets(EditBox.class).get(0), code);
        click(button("Import"));

        assertTrue(ConfigManager.get().dropConfirm.enabled);
        // A good import returns to the very same menu object.
        assertSame(menu, mc.gui.screen());
        // The import goes straight back to the menu; the status shows when that screen is shown again.
        mc.gui.setScreen(share);
        assertTrue(drawnTexts().contains("Settings imported successfully"));
    }

    @Test
    void junkIsRefused() {
        join("example.org", () -> {
        });
        openMenu();
        click(button("Share or Import"));
        // The prefix matches, but the rest cannot be read as settings.
        type(widgets(EditBox.class).get(0), "DQOL1:not-a-code");
        click(button("Import"));

        // A refused import stays on the share screen, showing the error.
        assertInstanceOf(ShareOrImportScreen.class, mc.gui.screen());
        assertTrue(drawnTexts().contains("Invalid settings code"));
        // Drop confirmation keeps its off default, so nothing from the bad code was applied.
        assertFalse(ConfigManager.get().dropConfirm.enabled);
    }
}
