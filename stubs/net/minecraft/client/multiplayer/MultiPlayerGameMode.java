// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

/** The player's actions on the world and on menus, predicted here and sent to the server. */
public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    /** Breaks the block: it becomes air. */
    public boolean destroyBlock(BlockPos pos) {
        ClientLevel level = minecraft.level;
        if (level.getBlockState(pos).isAir()) {
            return false;
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState());
        return true;
    }

    /** With a block item in hand, places its block against the clicked face and uses one item. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        // Sends nothing here; the game also sends the use to the server.
        ItemStack stack = player.getItemInHand(hand);
        BlockPos target = hit.getBlockPos().relative(hit.getDirection());
        if (!(stack.getItem() instanceof BlockItem item) || !minecraft.level.getBlockState(target).isAir()) {
            return InteractionResult.PASS;
        }
        minecraft.level.setBlock(target, item.getBlock().defaultBlockState());
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    /** A click in the open menu: applied here, then sent. */
    public void handleInventoryMouseClick(int containerId, int slot, int button, ContainerInput input, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId) {
            return;
        }
        menu.clicked(slot, button, input, player);
        // The game's click packet also carries the changed slots and the carried item.
        connection.send(new ServerboundContainerClickPacket(containerId, menu.getStateId(), (short) slot, (byte) button, input));
    }
}
