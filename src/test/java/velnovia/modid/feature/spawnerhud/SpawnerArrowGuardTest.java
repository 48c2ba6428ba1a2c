package velnovia.modid.feature.spawnerhud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** In a skeleton spawner menu holding arrows, a click on slot 50 is held back and undone. */
class SpawnerArrowGuardTest extends GameTest {

    /** The server opens a six-row spawner menu: arrows in slot 3, its button in slot 50; the player clicks the button. */
    private Slot clickSlot50In(String title, int containerId) {
        // The title is what tells a guarded skeleton spawner menu from any other.
        mc.getConnection().handleOpenScreen(new ClientboundOpenScreenPacket(containerId, 6, Component.literal(title)));
        // 90 slots: the six-row chest's 54, then the player's 36.
        List<ItemStack> items = new ArrayList<>(Collections.nCopies(90, ItemStack.EMPTY));
        items.set(3, new ItemStack(Items.ARROW, 64));
        items.set(50, new ItemStack(Items.GOLD_INGOT));
        mc.getConnection().handleContainerContent(new ClientboundContainerSetContentPacket(containerId, 1, items, ItemStack.EMPTY));
        // Slot x and y are relative to the panel; the extra 8 below hits the middle of the 16 px
        // slot.
        Slot button = mc.player.containerMenu.getSlot(50);
        // The 176 px panel is centred in 427x240; a six-row chest panel is 221 high, so its top is at 9.
        mc.gui.click(125 + button.x + 8, 9 + button.y + 8, 0);
        return button;
    }

    @Test
    void skeletonSpawnerClickIsHeldBack() {
        join("play.donutsmp.net", () -> ConfigManager.get().spawnerHud.enabled = true);
        Slot button = clickSlot50In("12 skeleton spawners", 7);
        // A guarded click sends no packet at all.
        assertEquals(List.of(), mc.getConnection().sentPackets());
        // The button's item is put back and nothing is left on the cursor, so the client shows the
        // menu as if no click had happened.
        assertEquals(Items.GOLD_INGOT, button.getItem().getItem(), "menu restored");
        assertTrue(mc.player.containerMenu.getCarried().isEmpty());

        // A new container id gives a fresh menu; a zombie spawner title is not guarded.
        button = clickSlot50In("12 zombie spawners", 8);
        assertEquals(1, mc.getConnection().sentPackets().size());
        // The click goes to the server once and the client takes the ingot out of the slot as
        // usual.
        assertTrue(button.getItem().isEmpty());
    }
}
