// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

import java.util.Optional;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();
    public ItemStack copy() {
        return null;
    }
    public <T> T get(DataComponentType<? extends T> p0) {
        return null;
    }
    public int getCount() {
        return 0;
    }
    public int getDamageValue() {
        return 0;
    }
    public Component getHoverName() {
        return null;
    }
    public Item getItem() {
        return null;
    }
    public Component getItemName() {
        return null;
    }
    public int getMaxDamage() {
        return 0;
    }
    public boolean is(Item p0) {
        return false;
    }
    public boolean isDamageableItem() {
        return false;
    }
    public boolean isEmpty() {
        return false;
    }
    public Optional<TooltipComponent> getTooltipImage() {
        return null;
    }
}
