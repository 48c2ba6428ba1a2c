// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Blocks {
    /**
     * A plain ordered map stands in for the game's block registry, so the keys are bare names
     * without a namespace and only the blocks listed here exist.
     */
    private static final Map<String, Block> ALL = new LinkedHashMap<>();

    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block GRANITE = register("granite");
    public static final Block DIORITE = register("diorite");
    public static final Block ANDESITE = register("andesite");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block DIRT = register("dirt");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block GOLD_ORE = register("gold_ore");
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore");
    public static final Block IRON_ORE = register("iron_ore");
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore");
    public static final Block COAL_ORE = register("coal_ore");
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore");
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore");
    public static final Block LAPIS_ORE = register("lapis_ore");
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore");
    public static final Block DIAMOND_ORE = register("diamond_ore");
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore");
    public static final Block REDSTONE_ORE = register("redstone_ore");
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore");
    public static final Block EMERALD_ORE = register("emerald_ore");
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore");
    public static final Block COPPER_ORE = register("copper_ore");
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore");
    public static final Block BASALT = register("basalt");
    /**
     * The game's shulker box block also takes a dye colour and block properties, while this one
     * has only its id.
     */
    public static final Block SHULKER_BOX = register("shulker_box", new ShulkerBoxBlock("shulker_box"));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris");
    public static final Block BLACKSTONE = register("blackstone");
    public static final Block TUFF = register("tuff");
    public static final Block CALCITE = register("calcite");
    public static final Block DEEPSLATE = register("deepslate");
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate");

    private static Block register(String id) {
        return register(id, new Block(id));
    }

    private static Block register(String id, Block block) {
        ALL.put(id, block);
        return block;
    }

    /** Every block above by id, in order (Items gives each but AIR a block item). */
    public static Map<String, Block> all() {
        return Collections.unmodifiableMap(ALL);
    }
}
