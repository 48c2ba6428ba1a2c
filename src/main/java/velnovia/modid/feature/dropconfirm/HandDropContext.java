package velnovia.modid.feature.dropconfirm;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Snapshot taken when vanilla starts drop-one or drop-stack from the main hand.<br>
 * When a drop action packet is prepared, vanilla sends {@link net.minecraft.network.protocol.game.ServerboundPlayerActionPacket}
 * with DROP_ITEM or DROP_ALL_ITEMS. This object is used to verify the packet matches the snapshot.
 */
public final class HandDropContext {
    private static ItemStack expectedStack = ItemStack.EMPTY;
    private static boolean dropAll;
    private static boolean active;

    private HandDropContext() {}

    public static void prepare(LocalPlayer player, boolean dropAllIn) {
        active = true;
        dropAll = dropAllIn;
        // A copy is stored, so later vanilla changes to the hand stack do not change the expected
        // stack.
        expectedStack = player.getMainHandItem().copy();
    }

    public static void clear() {
        active = false;
        expectedStack = ItemStack.EMPTY;
    }

    public static boolean active() {
        return active;
    }

    public static boolean expectedDropAll() {
        return dropAll;
    }

    public static ItemStack expectedStack() {
        // Once cleared or before prepare is called, this returns EMPTY instead of an old stack.
        return active ? expectedStack : ItemStack.EMPTY;
    }
}
