// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item.component;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class ItemContainerContents {
    public void copyInto(NonNullList<ItemStack> p0) {
        
    }
}
