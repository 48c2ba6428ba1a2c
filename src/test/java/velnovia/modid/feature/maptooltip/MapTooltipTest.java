package velnovia.modid.feature.maptooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** A filled map with data shows its art as the slot icon, or in its tooltip. */
class MapTooltipTest extends GameTest {
    /** Colour ids of the art: the top half blue (0x4040FF), the bottom half green (0x007C00). */
    private static final int BLUE = 0xFF4040FF;
    private static final int GREEN = 0xFF007C00;

    /** A 3-row chest whose first slot holds map 201; the server sent that map's art. Returns the slot. */
    private Slot chestWithMap(boolean inTooltip) {
        join("example.org", () -> {
            ConfigManager.get().mapTooltip.enabled = true;
            ConfigManager.get().mapTooltip.showArtInTooltip = inTooltip;
        });
        byte[] colors = new byte[128 * 128];
        for (int i = 0; i < colors.length; i++) {
            // A map colour byte is base colour << 2 | brightness. Brightness 2 keeps the base
            // colour unchanged, so the pixels come out exactly BLUE and GREEN. Bytes go row by
            // row, so the first 8192 are the top 64 rows.
            colors[i] = (byte) (i < colors.length / 2 ? 12 << 2 | 2 : 7 << 2 | 2);
        }
        // The map's data reaches the client before the item is shown, so the art is known when the
        // slot is drawn.
        mc.getConnection().handleMapItemData(new ClientboundMapItemDataPacket(new MapId(201), (byte) 0, false, colors));
        ItemStack map = new ItemStack(Items.FILLED_MAP);
        map.set(DataComponents.MAP_ID, new MapId(201));
        mc.getConnection().handleOpenScreen(new ClientboundOpenScreenPacket(5, 3, Component.literal("Chest")));
        // 63 slots: the chest's 27, then the player's 36.
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(63, ItemStack.EMPTY));
        items.set(0, map);
        // Window id 5 must match the screen opened above, or the contents are not applied.
        mc.getConnection().handleContainerContent(new ClientboundContainerSetContentPacket(5, 1, items, ItemStack.EMPTY));
        return mc.player.containerMenu.getSlot(0);
    }

    private static long count(BufferedImage frame, int argb) {
        return Arrays.stream(frame.getRGB(0, 0, frame.getWidth(), frame.getHeight(), null, 0, frame.getWidth()))
                .filter(p -> p == argb).count();
    }

    @Test
    void slotIconIsTheArt() {
        Slot slot = chestWithMap(false);
        BufferedImage frame = mc.renderFrame();
        // The 3-row chest panel's corner is at (125, 36) in the 427x240 GUI, drawn at scale 2.
        int x = (125 + slot.x) * 2;
        int y = (36 + slot.y) * 2;
        // A slot is 32 device px tall, so y + 4 lies in the art's top half and y + 28 in its
        // bottom half.
        assertEquals(BLUE, frame.getRGB(x + 16, y + 4));
        assertEquals(GREEN, frame.getRGB(x + 16, y + 28));
    }

    @Test
    void tooltipShowsTheArt() {
        Slot slot = chestWithMap(true);
        // +8 puts the mouse on the middle of the 16-unit slot.
        mc.gui.setMouse(125 + slot.x + 8, 36 + slot.y + 8);
        BufferedImage frame = mc.renderFrame();
        // 128x128 GUI units of art at scale 2: each half is 256x128 device pixels.
        assertEquals(256 * 128, count(frame, BLUE));
        assertEquals(256 * 128, count(frame, GREEN));
    }
}
