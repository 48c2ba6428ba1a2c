// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * The player's own menu (container id 0): 0 crafting result, 1-4 crafting grid, 5-8 armor (head
 * first), 9-35 main inventory, 36-44 hotbar, 45 offhand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        NonNullList<ItemStack> crafting = NonNullList.withSize(5, ItemStack.EMPTY);
        addSlot(new Slot(crafting, 0, 154, 28));
        for (int i = 1; i < 5; i++) {
            addSlot(new Slot(crafting, i, 98 + ((i - 1) % 2) * 18, 18 + ((i - 1) / 2) * 18));
        }
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(inventory.armor, 3 - i, 8, 8 + i * 18));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory.items, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory.items, i, 8 + i * 18, 142));
        }
        addSlot(new Slot(inventory.offhand, 0, 77, 62));
    }

    /**
     * The game first sends equippable items to armor or offhand; this stub never does.
     */
    @Override
    protected void quickMoveStack(int index) {
        ItemStack stack = getSlot(index).getItem();
        if (index >= 9 && index < 36) {
            moveItemStackTo(stack, 36, 45);
        } else if (index >= 36 && index < 45) {
            moveItemStackTo(stack, 9, 36);
        } else {
            moveItemStackTo(stack, 9, 45);
        }
    }
}
