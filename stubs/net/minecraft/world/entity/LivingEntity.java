// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public abstract class LivingEntity extends Entity {
    public ItemStack getItemBySlot(EquipmentSlot p0) {
        return null;
    }
    public ItemStack getItemInHand(InteractionHand p0) {
        return null;
    }
    public ItemStack getMainHandItem() {
        return null;
    }
    public ItemStack getOffhandItem() {
        return null;
    }
    public boolean isFallFlying() {
        return false;
    }
    public void setItemInHand(InteractionHand p0, ItemStack p1) {
        
    }
}
