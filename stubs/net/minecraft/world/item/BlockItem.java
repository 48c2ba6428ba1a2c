// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public Block getBlock() {
        return null;
    }
}
