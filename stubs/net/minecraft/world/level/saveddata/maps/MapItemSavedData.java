// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** A map's 128x128 colour ids (see MapColor), scale and dimension. */
public class MapItemSavedData {
    public byte[] colors = new byte[128 * 128];
    public final ResourceKey<Level> dimension;
    public final byte scale;

    private MapItemSavedData(byte scale, ResourceKey<Level> dimension) {
        this.scale = scale;
        this.dimension = dimension;
    }

    public static MapItemSavedData createFresh(double x, double z, byte scale, boolean trackingPosition, boolean unlimitedTracking, ResourceKey<Level> dimension) {
        // Ignores x, z and both tracking flags in this stub; Minecraft centres the new map on x,
        // z.
        return new MapItemSavedData(scale, dimension);
    }
}
