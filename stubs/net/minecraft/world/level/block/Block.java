// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

/** A block with one state; its id is "minecraft:" + the name given to it. */
public class Block {
    private final String id;
    private final BlockState defaultState = new BlockState(this);

    public Block(String id) {
        this.id = id;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** The block's item (AIR when it has none). */
    public Item asItem() {
        return Item.byBlock(this);
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + id + "}";
    }
}
