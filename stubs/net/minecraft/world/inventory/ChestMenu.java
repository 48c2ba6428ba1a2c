// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** rows x 9 container slots, then the player's 27 main slots and 9 hotbar slots. */
public class ChestMenu extends AbstractContainerMenu {
    private final int rows;

    public ChestMenu(int containerId, Inventory inventory, int rows) {
        super(containerId);
        this.rows = rows;
        NonNullList<ItemStack> container = NonNullList.withSize(rows * 9, ItemStack.EMPTY);
        for (int i = 0; i < rows * 9; i++) {
            addSlot(new Slot(container, i, 8 + (i % 9) * 18, 18 + (i / 9) * 18));
        }
        int top = 18 + rows * 18 + 13;
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory.items, i, 8 + (i % 9) * 18, top + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory.items, i, 8 + i * 18, top + 58));
        }
    }

    @Override
    protected void quickMoveStack(int index) {
        ItemStack stack = getSlot(index).getItem();
        if (index < rows * 9) {
            // The game fills these slots from the last one backwards; this stub goes forward.
            moveItemStackTo(stack, rows * 9, slots.size());
        } else {
            moveItemStackTo(stack, 0, rows * 9);
        }
    }
}
