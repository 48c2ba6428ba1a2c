// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public static MapItemSavedData getSavedData(ItemStack p0, Level p1) {
        return null;
    }
    public static MapItemSavedData getSavedData(MapId p0, Level p1) {
        return null;
    }
}
