// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AbstractContainerMenu {
    public final NonNullList<Slot> slots = null;
    public ItemStack getCarried() {
        return null;
    }
    public Slot getSlot(int p0) {
        return null;
    }
    public void setCarried(ItemStack p0) {
        
    }
    public void clicked(int p0, int p1, ContainerInput p2, Player p3) {
        
    }
    public final int containerId = 0;
}
