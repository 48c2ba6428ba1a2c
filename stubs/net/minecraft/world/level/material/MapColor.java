// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.material;

public class MapColor {
    public static int getColorFromPackedId(int p0) {
        return 0;
    }
}
