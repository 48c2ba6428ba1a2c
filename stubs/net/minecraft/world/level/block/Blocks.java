// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block DIRT = null;
    public static final Block GRASS_BLOCK = null;
}
