package velnovia.modid.feature.basecoverup;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block groups for restoration matching: ores, and the natural blocks that may cover a mined ore
 * spot instead of the ore itself.
 */
public final class BaseCoverupBlockCategories {
    /**
     * Ores of both overworld stone layers and of the Nether; ancient debris counts as an ore here.
     */
    private static final Block[] ORES = {
            Blocks.COAL_ORE, Blocks.DEEPSLATE_COAL_ORE,
            Blocks.IRON_ORE, Blocks.DEEPSLATE_IRON_ORE,
            Blocks.COPPER_ORE, Blocks.DEEPSLATE_COPPER_ORE,
            Blocks.GOLD_ORE, Blocks.DEEPSLATE_GOLD_ORE,
            Blocks.REDSTONE_ORE, Blocks.DEEPSLATE_REDSTONE_ORE,
            Blocks.EMERALD_ORE, Blocks.DEEPSLATE_EMERALD_ORE,
            Blocks.LAPIS_ORE, Blocks.DEEPSLATE_LAPIS_ORE,
            Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_DIAMOND_ORE,
            Blocks.NETHER_GOLD_ORE, Blocks.NETHER_QUARTZ_ORE,
            Blocks.ANCIENT_DEBRIS
    };

    /** Stones an ore is embedded in, in both dimensions; one of them placed where ore was counts. */
    private static final Block[] CAMOUFLAGE = {
            Blocks.STONE, Blocks.COBBLESTONE,
            Blocks.DEEPSLATE, Blocks.COBBLED_DEEPSLATE,
            Blocks.GRANITE, Blocks.DIORITE, Blocks.ANDESITE,
            Blocks.TUFF, Blocks.CALCITE,
            Blocks.NETHERRACK, Blocks.BASALT, Blocks.BLACKSTONE
    };

    private BaseCoverupBlockCategories() {}

    public static boolean isOre(BlockState state) {
        return isAny(state, ORES);
    }

    public static boolean isCamouflage(BlockState state) {
        return isAny(state, CAMOUFLAGE);
    }

    /**
     * Returns on the first block the state is, and false when it is none of them. No block is in
     * both lists, so a state is never ore and camouflage at once.
     */
    private static boolean isAny(BlockState state, Block[] blocks) {
        for (Block block : blocks) {
            if (state.is(block)) {
                return true;
            }
        }
        return false;
    }
}
