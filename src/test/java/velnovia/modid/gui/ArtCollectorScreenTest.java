/*
 * Drives the saved-maps browser from the menu as a player would. Two entries are seeded in the
 * config before joining. One is found by search, its preview colour is read from a rendered frame,
 * it is renamed and opened full size, and then it is removed. The saved config file is checked
 * once the screen closes.
 */
package velnovia.modid.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.config.ArtCollectorConfig;
import velnovia.modid.config.ConfigManager;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import net.minecraft.client.gui.components.EditBox;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The saved maps browser previews, renames, finds and removes a saved map. */
class ArtCollectorScreenTest extends MenuTestBase {

    @Test
    void aSavedMapIsPreviewedRenamedFoundAndRemoved() throws Exception {
        join("example.org", () -> {
            List<ArtCollectorConfig.Entry> entries = ConfigManager.get().artCollector.entries;
            // A packed map colour is a base colour shifted left by two, ORed with a shade of 0–3.
            // Every byte of the map holds that same value, so the whole preview is one colour.
            entries.add(map("aa11", "Castle", 4 << 2 | 2));
            entries.add(map("bb22", "Lake", 12 << 2 | 2));
        });
        openMenu();
        click(button("Maps"));
        assertInstanceOf(ArtCollectorScreen.class, mc.gui.screen());
        EditBox search = widgets(EditBox.class).get(0);
        type(search, "castle");
        // The first EditBox is the search field and each further one is a row's name field, so the
        // search "castle" must leave exactly one row.
        List<EditBox> rows = widgets(EditBox.class).subList(1, widgets(EditBox.class).size());
        assertEquals(1, rows.size());
        EditBox name = rows.get(0);
        assertEquals("Castle", name.getValue());
        BufferedImage frame = mc.renderFrame();
        // The preview is sampled 10 px left of the name box at its middle height, and the frame
        // pixel is read at twice those GUI coordinates.
        int previewX = name.getX() - 10;
        int previewY = name.getY() + name.getHeight() / 2;
        assertEquals(0xFFFF0000, frame.getRGB(previewX * 2, previewY * 2));

        // Typing into a row's name field renames the config entry directly, with no separate save
        // button.
        type(name, "Fort");
        assertEquals("Fort", ConfigManager.get().artCollector.entries.get(0).displayName);
        // The search now matches on the new name, so "fort" finds the renamed row.
        type(search, "fort");
        assertEquals("Fort", widgets(EditBox.class).get(1).getValue());
        // The first click on the preview opens a full-size view whose hint text is checked; the
        // second click closes it.
        mc.gui.click(previewX, previewY, 0);
        assertTrue(drawnTexts().contains("Click anywhere to close"));
        mc.gui.click(previewX, previewY, 0);

        // × removes the only listed row, leaving just the search box among the visible EditBoxes.
        click(button("×"));
        assertEquals(1, widgets(EditBox.class).size());
        mc.pressKey(GLFW.GLFW_KEY_ESCAPE);
        // After Escape, the saved file's first remaining entry is Lake, so the removal was
        // persisted.
        assertEquals("Lake", savedConfig().getAsJsonObject("artCollector").getAsJsonArray("entries")
                .get(0).getAsJsonObject().get("displayName").getAsString());
    }

    /**
     * Builds an entry whose 128x128 colour array holds packedColour in every byte, stored as
     * Base64 the way saved maps are.
     */
    private static ArtCollectorConfig.Entry map(String fingerprint, String name, int packedColour) {
        byte[] colours = new byte[128 * 128];
        Arrays.fill(colours, (byte) packedColour);
        ArtCollectorConfig.Entry entry = new ArtCollectorConfig.Entry();
        entry.fingerprintHex = fingerprint;
        entry.displayName = name;
        entry.colorsBase64 = Base64.getEncoder().encodeToString(colours);
        return entry;
    }
}
