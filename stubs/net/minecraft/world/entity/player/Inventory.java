// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** The player's 36 slots (0-8 the hotbar), 4 armor slots (feet, legs, chest, head) and the offhand. */
public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    /** The selected hotbar slot (0-8). */
    public int selected;

    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    /** Takes one item (or the whole stack) out of the selected slot. */
    public ItemStack removeFromSelected(boolean all) {
        ItemStack stack = getSelectedItem();
        return stack.isEmpty() ? ItemStack.EMPTY : stack.split(all ? stack.getCount() : 1);
    }
}
