// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item AIR = register("air", new Item());

    static {
        // Every block of Blocks but AIR gets a block item under the block's id.
        Blocks.all().forEach((id, block) -> {
            if (block != Blocks.AIR) {
                register(id, new BlockItem(block));
            }
        });
    }

    public static final Item SHULKER_BOX = Blocks.SHULKER_BOX.asItem();
    public static final Item DIAMOND = register("diamond", new Item());
    public static final Item EMERALD = register("emerald", new Item());
    public static final Item GOLD_INGOT = register("gold_ingot", new Item());
    public static final Item ARROW = register("arrow", new Item());
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", new Item());
    public static final Item TIPPED_ARROW = register("tipped_arrow", new Item());
    public static final Item FILLED_MAP = register("filled_map", new MapItem());
    public static final Item ELYTRA = register("elytra", new Item(1, 432));

    private static Item register(String id, Item item) {
        // "gold_ingot" reads "Gold Ingot".
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.isEmpty() ? "" : " ").append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        // The readable name is built from the id here, while the game takes item names from
        // translation keys.
        item.name = name.toString();
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(id), item);
    }
}
