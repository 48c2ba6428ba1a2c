/*
 * Checks drop confirmation for protected diamonds through the test client. Each test joins with
 * the feature on and diamonds protected, then asserts on sent packets, stack counts, played sounds
 * and the text of rendered frames. A first drop, by hand or by throwing from a chest slot, is held
 * back with a prompt; repeating it goes through, and a chest whose title is exempt drops at once.
 */
package velnovia.modid.feature.dropconfirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Dropping a protected item goes through only when the drop is repeated within the window. */
class DropConfirmTest extends GameTest {
    private static final int KEY_Q = 81;
    private static final int KEY_LEFT_CONTROL = 341;
    /**
     * The item name and count follow this text in the prompt.
     */
    private static final String PROMPT = "Are you sure you want to drop ";

    @BeforeEach
    void protectDiamonds() {
        // Protection is set in the settings step, before joining.
        join("example.org", () -> {
            ConfigManager.get().dropConfirm.enabled = true;
            ConfigManager.get().dropConfirm.protectedItemIds.add("minecraft:diamond");
        });
    }

    private void pressQ() {
        mc.pressKey(KEY_Q);
        mc.releaseKey(KEY_Q);
        mc.tick();
    }

    private List<Packet<?>> sent() {
        // Packets the client sent; an empty list shows the drop was held back.
        return mc.getConnection().sentPackets();
    }

    private String frameText() {
        mc.renderFrame();
        // Texts of one frame joined in draw order, so index comparisons tell which was drawn
        // later.
        return String.join("", mc.lastTexts());
    }

    /** The server opens a six-row chest with three diamonds in slot 10; the mouse rests on that slot. */
    private Slot openChest(String title) {
        mc.getConnection().handleOpenScreen(new ClientboundOpenScreenPacket(3, 6, Component.literal(title)));
        // 90 contents are the six-row chest's 54 slots plus the 36 player slots.
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(90, ItemStack.EMPTY));
        items.set(10, new ItemStack(Items.DIAMOND, 3));
        mc.getConnection().handleContainerContent(new ClientboundContainerSetContentPacket(3, 1, items, ItemStack.EMPTY));
        Slot slot = mc.player.containerMenu.getSlot(10);
        // The 176 px panel is centred in 427x240; a six-row chest panel is 221 high, so its top is at 9.
        mc.gui.setMouse(125 + slot.x + 8, 9 + slot.y + 8);
        // Rendering once lets the screen register the hovered slot before Q is pressed.
        mc.renderFrame();
        return slot;
    }

    @Test
    void handDropIsHeldBackUntilRepeated() {
        mc.player.getInventory().items.set(0, new ItemStack(Items.DIAMOND, 5));
        pressQ();
        // A plain Q drops one item, hence "Diamond x1" in the prompt, and the bass sound marks the
        // held-back drop.
        assertEquals(List.of(), sent(), "no drop and no swing");
        assertEquals(5, mc.player.getInventory().items.get(0).getCount());
        assertEquals(List.of("minecraft:block.note_block.bass"), mc.getSoundManager().playedSounds());
        assertTrue(frameText().contains(PROMPT + "Diamond x1"));

        pressQ();
        // The repeat within the window sends the drop action and then the swing, and the stack
        // goes from 5 to 4.
        assertEquals(2, sent().size());
        assertEquals(ServerboundPlayerActionPacket.Action.DROP_ITEM, ((ServerboundPlayerActionPacket) sent().get(0)).getAction());
        assertInstanceOf(ServerboundSwingPacket.class, sent().get(1));
        assertEquals(4, mc.player.getInventory().items.get(0).getCount());

        mc.pressKey(KEY_LEFT_CONTROL);
        pressQ();
        // Ctrl+Q is a new drop (the whole stack), so it is held back again and nothing more is
        // sent; the prompt then names all 4 diamonds.
        assertEquals(2, sent().size());
        // A chest opened while the prompt shows: the prompt is drawn over the screen.
        openChest("Chest");
        String frame = frameText();
        // The prompt text comes after the chest title, so it is drawn later, on top of the screen.
        assertTrue(frame.indexOf(PROMPT + "Diamond x4") > frame.indexOf("Chest"), frame);
    }

    @Test
    void throwInChestIsHeldBackOnceExceptInExemptMenus() {
        Slot slot = openChest("Chest");
        pressQ();
        assertEquals(List.of(), sent());
        // The throw was undone on the client too, not only kept from the server.
        assertEquals(3, slot.getItem().getCount(), "menu restored");
        pressQ();
        // The repeat goes out as a container click and takes one diamond from the slot.
        assertEquals(ServerboundContainerClickPacket.class, sent().get(0).getClass());
        assertEquals(2, slot.getItem().getCount());

        // The new chest refills slot 10 with 3 diamonds; this title is exempt, so one press sends
        // a packet at once and leaves 2.
        slot = openChest("ᴀᴜᴄᴛɪᴏɴ (ᴘᴀɢᴇ 2)");
        pressQ();
        assertEquals(2, sent().size());
        assertEquals(2, slot.getItem().getCount());
    }
}
