// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) {
        super(block instanceof ShulkerBoxBlock ? 1 : 64, 0);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }
}
