/*
 * Deep copy of every slot stack and the carried stack of a menu, written back by apply. Both
 * taking and applying copy each stack, so one snapshot never shares a stack with a live menu.
 */
package velnovia.modid.feature.dropconfirm;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Full container slot copy + carried stack copy so cancel can undo any vanilla prediction on the client.
 */
public final class InventorySnapshot {
    private final NonNullList<ItemStack> slots;
    private final ItemStack carried;

    private InventorySnapshot(NonNullList<ItemStack> slots, ItemStack carried) {
        this.slots = slots;
        this.carried = carried;
    }

    public static InventorySnapshot copyOf(AbstractContainerMenu menu) {
        int n = menu.slots.size();
        NonNullList<ItemStack> slotCopies = NonNullList.withSize(n, ItemStack.EMPTY);
        for (int i = 0; i < n; i++) {
            slotCopies.set(i, menu.getSlot(i).getItem().copy());
        }
        return new InventorySnapshot(slotCopies, menu.getCarried().copy());
    }

    public void apply(AbstractContainerMenu menu) {
        // The smaller slot count is used, so a menu with a different size is not overrun and any
        // extra slots stay as they are.
        int n = Math.min(slots.size(), menu.slots.size());
        for (int i = 0; i < n; i++) {
            menu.getSlot(i).set(slots.get(i).copy());
        }
        menu.setCarried(carried.copy());
    }

}
