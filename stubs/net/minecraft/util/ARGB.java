// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.util;

public class ARGB {
    public static int colorFromFloat(float a, float r, float g, float b) {
        return channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }
    private static int channel(float value) {
        return Mth.floor(value * 255.0F) & 0xFF;
    }
}
