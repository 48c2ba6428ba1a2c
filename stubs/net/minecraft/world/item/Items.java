// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

public class Items {
    public static final Item ARROW = null;
    public static final Item ELYTRA = null;
    public static final Item FILLED_MAP = null;
    public static final Item SPECTRAL_ARROW = null;
    public static final Item TIPPED_ARROW = null;
}
