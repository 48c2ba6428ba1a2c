/*
 * Holds the rollback state for guarded drops, all in static fields shared by every caller. For a
 * menu click, onMenuClickStart asks DropDetector for an analysis and, only when the drop is
 * guarded, stashes it in MenuDropContext and copies the whole menu. onMenuClickEnd then schedules
 * a check at the start of the next tick, which rolls back and clears anything that neither the
 * cancel path (restoreMenuAfterCancelledSend) nor the send path (discardMenuSnapshotAfterSend) has
 * consumed. Hand drops follow the same shape with HandDropContext and a copy of the main-hand
 * stack, which onHandDropEnd puts back unless it was already restored or discarded.
 */
package velnovia.modid.feature.dropconfirm;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

/**
 * Applies inventory rollback on cancel (container + hand), restores inventories, and clears guard state.
 */
public final class DropInterceptCoordinator {
    /**
     * Menu copy owed a rollback; null means there is nothing to undo, and every exit path sets it
     * back to null.
     */
    private static InventorySnapshot menuSnapshot;
    /**
     * Set by {@link #onMenuClickEnd(LocalPlayer)}; handled by {@link #resolveMenuClickOrphansStartTick(LocalPlayer)}
     * at the start of the next client tick.
     */
    private static boolean menuClickOrphanCheckScheduled;

    /**
     * Whether a hand restore is owed is decided by handSnapshotActive, not by this stack being
     * empty.
     */
    private static ItemStack handSnapshot = ItemStack.EMPTY;
    private static boolean handSnapshotActive;

    private DropInterceptCoordinator() {}

    public static void onMenuClickStart(
            AbstractContainerMenu menu,
            LocalPlayer player,
            int slotIndex,
            int buttonNum,
            ContainerInput clickType) {

        // Leftovers from an earlier click are dropped first, so an old pending analysis can never
        // pair with this click's packet.
        MenuDropContext.clear();
        menuSnapshot = null;

        Optional<DropDetector.DropAnalysis> analysis =
                DropDetector.analyzeMenuClick(menu, player, slotIndex, buttonNum, clickType);
        if (analysis.isEmpty()) {
            return;
        }

        MenuDropContext.set(analysis.get());
        // Snapshot and pending analysis are set together, so a later send or cancel always finds
        // both or neither from this click.
        menuSnapshot = InventorySnapshot.copyOf(menu);

        // A swing is only expected when the preview already says this drop will be blocked.
        if (DropConfirmManager.previewMenuDropWillBeCancelled(analysis.get())) {
            DropSwingSuppression.armAfterBlockedDrop(Minecraft.getInstance());
        }
    }

    public static void onMenuClickEnd(LocalPlayer player) {
        // Nothing is scheduled for unguarded clicks, so the tick hook stays a no-op.
        if (menuSnapshot != null || MenuDropContext.hasPending()) {
            menuClickOrphanCheckScheduled = true;
        }
    }

    /** Call at the start of a client tick; safe when there was no menu click. */
    public static void resolveMenuClickOrphansStartTick(LocalPlayer player) {
        if (!menuClickOrphanCheckScheduled) {
            return;
        }
        // The flag is cleared before the work, so each scheduling is resolved at most once.
        menuClickOrphanCheckScheduled = false;

        if (menuSnapshot != null) {
            // The snapshot is applied to whatever menu is open now; apply copies only as many
            // slots as both menus have.
            AbstractContainerMenu menu = player.containerMenu;
            if (menu != null) {
                menuSnapshot.apply(menu);
            }
            menuSnapshot = null;
        }

        if (MenuDropContext.hasPending()) {
            MenuDropContext.clear();
        }
    }

    public static void restoreMenuAfterCancelledSend(LocalPlayer player) {
        if (menuSnapshot == null) {
            return;
        }
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null) {
            menuSnapshot.apply(menu);
        }
        menuSnapshot = null;
    }

    public static void discardMenuSnapshotAfterSend() {
        menuSnapshot = null;
    }

    /**
     * The context is prepared even for unprotected items; DropDetector later rejects them by item
     * id.
     */
    public static void onHandDropStart(LocalPlayer player, boolean dropAll) {
        HandDropContext.prepare(player, dropAll);
        handSnapshotActive = false;
        handSnapshot = ItemStack.EMPTY;
        if (!DropDetector.isProtectedHandDrop(player)) {
            return;
        }
        // A copy, so later changes to the live hand stack do not alter what gets restored.
        handSnapshot = player.getItemInHand(InteractionHand.MAIN_HAND).copy();
        handSnapshotActive = true;
    }

    public static void onHandDropEnd(LocalPlayer player) {
        if (handSnapshotActive) {
            // Restores only if no send or cancel path has consumed the snapshot since the drop
            // started.
            player.setItemInHand(InteractionHand.MAIN_HAND, handSnapshot.copy());
            handSnapshotActive = false;
            handSnapshot = ItemStack.EMPTY;
        }
        // The context is always cleared here, so it lives only between start and end of one hand
        // drop.
        HandDropContext.clear();
    }

    public static void restoreHandAfterCancelledSend(LocalPlayer player) {
        if (!handSnapshotActive) {
            return;
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, handSnapshot.copy());
        handSnapshotActive = false;
        handSnapshot = ItemStack.EMPTY;
    }

    /**
     * The send went through, so the hand is left as vanilla changed it.
     */
    public static void discardHandSnapshotAfterSend() {
        handSnapshotActive = false;
        handSnapshot = ItemStack.EMPTY;
        HandDropContext.clear();
    }

    /** Full reset of all drop guard state. */
    public static void reset() {
        // Clears menu, hand and swing state together, so no half-finished drop survives.
        menuSnapshot = null;
        menuClickOrphanCheckScheduled = false;
        MenuDropContext.clear();

        handSnapshotActive = false;
        handSnapshot = ItemStack.EMPTY;
        HandDropContext.clear();

        DropSwingSuppression.reset();
    }

}
