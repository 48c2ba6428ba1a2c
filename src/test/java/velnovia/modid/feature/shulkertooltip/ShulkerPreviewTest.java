/*
 * Checks the shulker box preview in a container tooltip. A shulker holding diamonds in its first
 * cell and one emerald in its last is placed in a chest slot, and the mouse is held over that
 * slot. The tooltip then shows only the name until Left Shift is pressed, hides the grid again
 * once Shift is released, and shows the grid without Shift when "always show" is set.
 */
package velnovia.modid.feature.shulkertooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Hovering a shulker box with Left Shift held (or "Always show") shows its contents as a 9x3 grid. */
class ShulkerPreviewTest extends GameTest {

    /** What the hovered shulker's tooltip drew: its name, then the grid's item letters and counts. */
    private List<String> tooltip() {
        // One tick lets the key state and config changes take effect before the frame is drawn.
        mc.tick();
        mc.renderFrame();
        List<String> texts = mc.lastTexts();
        // Starts at the last "Shulker Box" so that texts drawn earlier in the frame, such as the
        // chest title, are left out.
        return texts.subList(texts.lastIndexOf("Shulker Box"), texts.size());
    }

    @Test
    void previewWithShiftOrAlways() {
        join("example.org", () -> ConfigManager.get().shulkerTooltip.enabled = true);
        // 27 cells, the 9x3 grid of a shulker box.
        List<ItemStack> contents = new ArrayList<>(Collections.nCopies(27, ItemStack.EMPTY));
        contents.set(0, new ItemStack(Items.DIAMOND, 5));
        contents.set(26, new ItemStack(Items.EMERALD));
        ItemStack shulker = new ItemStack(Items.SHULKER_BOX);
        shulker.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(contents));
        mc.getConnection().handleOpenScreen(new ClientboundOpenScreenPacket(6, 3, Component.literal("Chest")));
        // 63 slots: the chest's 27 plus the player's 36.
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(63, ItemStack.EMPTY));
        items.set(0, shulker);
        mc.getConnection().handleContainerContent(new ClientboundContainerSetContentPacket(6, 1, items, ItemStack.EMPTY));
        Slot slot = mc.player.containerMenu.getSlot(0);
        // The 3-row chest panel's corner is at (125, 36) in the 427x240 GUI.
        mc.gui.setMouse(125 + slot.x + 8, 36 + slot.y + 8);

        assertEquals(List.of("Shulker Box"), tooltip());
        mc.pressKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        // The diamond cell shows its count 5; the single emerald draws only its letter, with no
        // count.
        assertEquals(List.of("Shulker Box", "D", "5", "E"), tooltip());
        mc.releaseKey(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertEquals(List.of("Shulker Box"), tooltip());
        ConfigManager.get().shulkerTooltip.alwaysShowPreview = true;
        // With "always show" set, the grid appears without Shift.
        assertEquals(List.of("Shulker Box", "D", "5", "E"), tooltip());
    }
}
