// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.material;

/** A plain palette: a packed id is (base colour << 2 | shade); base 0 is transparent. */
public class MapColor {
    private static final int[] BASE = {
        0x000000, 0x7FB238, 0xF7E9A3, 0xC7C7C7, 0xFF0000, 0xA0A0FF, 0xA7A7A7, 0x007C00,
        0xFFFFFF, 0xA4A8B8, 0x976D4D, 0x707070, 0x4040FF, 0x8F7748, 0xFFFCF5, 0xD87F33
    };
    private static final int[] SHADE = {180, 220, 255, 135};

    public static int getColorFromPackedId(int packed) {
        int base = (packed >> 2) & 63;
        if (base == 0) {
            return 0;
        }
        // Bases past 15 wrap to 0..15 in this stub; Minecraft's palette has more distinct base
        // colours.
        int rgb = BASE[base % BASE.length];
        int shade = SHADE[packed & 3];
        int r = ((rgb >> 16) & 0xFF) * shade / 255;
        int g = ((rgb >> 8) & 0xFF) * shade / 255;
        int b = (rgb & 0xFF) * shade / 255;
        return 0xFF000000 | r << 16 | g << 8 | b;
    }
}
