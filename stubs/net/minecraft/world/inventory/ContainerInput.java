// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.inventory;

/** How a slot was clicked: PICKUP (left/right click), QUICK_MOVE (shift-click), THROW (drop key). */
public enum ContainerInput {
    PICKUP, QUICK_MOVE, THROW;
}
