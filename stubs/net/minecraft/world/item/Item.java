// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

/** An item: its readable name, stack size and (for damageable items) max damage. */
public class Item {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    String name = "";
    final int maxStackSize;
    final int maxDamage;

    public Item() {
        this(64, 0);
    }

    public Item(int maxStackSize, int maxDamage) {
        this.maxStackSize = maxStackSize;
        this.maxDamage = maxDamage;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }
}
