// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {
    public ItemStack getItem() {
        return null;
    }
    public void set(ItemStack p0) {
        
    }
}
