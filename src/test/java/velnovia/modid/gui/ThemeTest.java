/*
 * Opens the in-game menu, picks the Ocean preset on the Appearance screen and then checks two
 * results: one pixel inside the Close button is drawn in a different colour than before, and the
 * saved config holds the expected background and accent colours under "uiTheme".
 */
package velnovia.modid.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;

import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Cycling the Appearance preset recolours the menu and is saved. */
class ThemeTest extends MenuTestBase {

    @Test
    void cyclingThePresetRecoloursTheMenu() throws Exception {
        join("example.org", () -> {
        });
        openMenu();
        // The Close button is looked up before the theme change because its position is reused
        // later to sample the same spot in both frames.
        AbstractWidget close = button("Close");
        BufferedImage before = mc.renderFrame();

        click(button("Appearance"));
        assertInstanceOf(ThemeScreen.class, mc.gui.screen());
        click(button("Ocean"));
        button("Midnight");
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        BufferedImage after = mc.renderFrame();

        // A spot inside the Close button, clear of its label, in device pixels (GUI scale 2).
        int x = (close.getX() + 4) * 2;
        // Example: a button whose GUI position is (10, 20) is sampled at device pixel (28, 48).
        int y = (close.getY() + 4) * 2;
        // Only this one pixel is compared, so the check passes on any colour change at that spot,
        // whatever the new colour is.
        assertNotEquals(before.getRGB(x, y), after.getRGB(x, y));
        JsonObject theme = savedConfig().getAsJsonObject("uiTheme");
        assertEquals(921110, theme.get("backgroundArgb").getAsInt());
        assertEquals(8150271, theme.get("accentArgb").getAsInt());
    }
}
