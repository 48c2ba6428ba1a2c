// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.saveddata.maps.MapId;

public class DataComponents {
    public static final DataComponentType<ItemContainerContents> CONTAINER = null;
    public static final DataComponentType<ItemLore> LORE = null;
    public static final DataComponentType<MapId> MAP_ID = null;
}
