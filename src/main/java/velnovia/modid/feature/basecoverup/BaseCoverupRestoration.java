package velnovia.modid.feature.basecoverup;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Restoration-match rules: an exact match, a camouflage block in place of an
 * ore, or dirt in place of grass all count as restored.
 */
public final class BaseCoverupRestoration {
    private BaseCoverupRestoration() {}

    /**
     * The checks are not symmetric: an ore baseline accepts a camouflage block and a grass
     * baseline accepts dirt, but not the reverse.
     */
    public static boolean matchesTarget(BlockState current, BlockState baseline) {
        if (current.equals(baseline)) {
            return true;
        }
        if (BaseCoverupBlockCategories.isOre(baseline) && BaseCoverupBlockCategories.isCamouflage(current)) {
            return true;
        }
        return baseline.is(Blocks.GRASS_BLOCK) && current.is(Blocks.DIRT);
    }
}
