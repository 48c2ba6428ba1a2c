// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.util;

public class ARGB {
    public static int colorFromFloat(float p0, float p1, float p2, float p3) {
        return 0;
    }
}
