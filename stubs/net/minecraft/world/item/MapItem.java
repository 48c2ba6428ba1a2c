// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public static MapItemSavedData getSavedData(ItemStack stack, Level level) {
        MapId id = stack.get(DataComponents.MAP_ID);
        return id == null ? null : getSavedData(id, level);
    }

    public static MapItemSavedData getSavedData(MapId id, Level level) {
        return level.getMapData(id);
    }
}
