// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, CHEST;
}
