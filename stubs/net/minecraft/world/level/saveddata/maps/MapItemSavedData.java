// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MapItemSavedData {
    public byte[] colors;
    public final ResourceKey<Level> dimension = null;
    public final byte scale = (byte) 0;
    public static MapItemSavedData createFresh(double p0, double p1, byte p2, boolean p3, boolean p4, ResourceKey<Level> p5) {
        return null;
    }
}
