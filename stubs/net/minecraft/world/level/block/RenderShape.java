// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL;
}
