// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** A view of one stack of a container list, at (x, y) in its screen. */
public class Slot {
    private final List<ItemStack> container;
    private final int index;
    public final int x;
    public final int y;

    public Slot(List<ItemStack> container, int index, int x, int y) {
        this.container = container;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return container.get(index);
    }

    public void set(ItemStack stack) {
        container.set(index, stack);
    }
}
