/*
 * Drives the Art Collector through the test client: the server sends map data, a filled map naming
 * it goes into the first inventory slot, and pressing the art key adds it to or removes it from
 * the saved entries with a chat notice. A rendered chest frame then checks that only a slot
 * holding a saved map carries the configured highlight colour.
 */
package velnovia.modid.feature.artcollector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.saveddata.maps.MapId;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The Art Collector key saves and unsaves the held map; saved maps are tinted in menus. */
class ArtCollectorTest extends GameTest {
    /**
     * Set as the highlight colour and compared pixel-exactly with the frame.
     */
    private static final int TINT = 0xFFFF00FF;

    private void joinWithArtCollector() {
        // Configured in the settings step, before the client joins.
        join("play.donutsmp.net", () -> {
            ConfigManager.get().artCollector.enabled = true;
            ConfigManager.get().artCollector.highlightColorArgb = TINT;
        });
    }

    /** The server sends a map's data (every pixel one colour id) and the stack naming it. */
    private ItemStack map(int id, int colorId) {
        byte[] colors = new byte[128 * 128];
        Arrays.fill(colors, (byte) colorId);
        // The data is handled before the stack is built so the fingerprint can be taken from the
        // level's map data; filling every pixel with one colour id makes maps with different ids
        // distinguishable.
        mc.getConnection().handleMapItemData(new ClientboundMapItemDataPacket(new MapId(id), (byte) 0, false, colors));
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        stack.set(DataComponents.MAP_ID, new MapId(id));
        return stack;
    }

    /**
     * The key is polled once per tick and only a press edge counts, so press and release each get
     * a tick; without the release tick a second press would not be a new edge.
     */
    private void pressArtKey() {
        mc.pressKey(GLFW.GLFW_KEY_SEMICOLON);
        mc.tick();
        mc.releaseKey(GLFW.GLFW_KEY_SEMICOLON);
        mc.tick();
    }

    private List<String> chat() {
        // The assertions take index 0 to be the newest line.
        return mc.gui.hud.getChat().lines();
    }

    @Test
    void keyAddsThenRemovesHeldMap() {
        joinWithArtCollector();
        mc.player.getInventory().items.set(0, map(101, 50));
        pressArtKey();
        // One entry after the first press; the second press must remove it again.
        assertEquals(1, ConfigManager.get().artCollector.entries.size());
        assertTrue(chat().get(0).endsWith(" added to saved map arts"), chat().toString());

        pressArtKey();
        assertEquals(0, ConfigManager.get().artCollector.entries.size());
        assertTrue(chat().get(0).endsWith(" removed from saved map arts"), chat().toString());
    }

    @Test
    void savedMapIsTintedInChest() {
        joinWithArtCollector();
        mc.player.getInventory().items.set(0, map(102, 30));
        pressArtKey();
        // A three-row chest: 63 contents are its 27 slots plus the 36 player slots.
        mc.getConnection().handleOpenScreen(new ClientboundOpenScreenPacket(4, 3, Component.literal("Chest")));
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(63, ItemStack.EMPTY));
        // Slot 0 repeats the saved map's id and colour, so its fingerprint matches; slot 1 has a
        // different id and colour.
        items.set(0, map(102, 30));
        items.set(1, map(103, 50));
        mc.getConnection().handleContainerContent(new ClientboundContainerSetContentPacket(4, 1, items, ItemStack.EMPTY));

        BufferedImage frame = mc.renderFrame();
        assertEquals(TINT, centre(frame, mc.player.containerMenu.getSlot(0)), "saved map tinted");
        assertNotEquals(TINT, centre(frame, mc.player.containerMenu.getSlot(1)), "other map untouched");
    }

    /** A 3-row chest panel is 167 high: its corner is at (125, 36) in the 427x240 GUI, drawn at scale 2. */
    private static int centre(BufferedImage frame, Slot slot) {
        // Slot centre in GUI pixels, doubled for the scale; a slot at (8, 18) is read at (282,
        // 124).
        return frame.getRGB((125 + slot.x + 8) * 2, (36 + slot.y + 8) * 2);
    }
}
