/*
 * Arms a one-shot rollback when the local player clicks the guarded slot of a skeleton spawner
 * menu, then consumes it when the matching click packet is about to be sent.
 * onLocalMenuClickedHead must run before the packet hook: it snapshots the menu, and
 * suppressOutgoingSkeletonDrop restores that snapshot and reports that the packet should be
 * dropped. Arming requires the feature toggles, restricted mode, a skeleton spawner title, the
 * tracked container being the open menu, and at least one arrow item in the scanned slots.
 */
package velnovia.modid.feature.spawnerhud;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.SpawnerHudConfig;
import velnovia.modid.feature.dropconfirm.InventorySnapshot;
import velnovia.modid.feature.server.DonutSmpServer;
import velnovia.modid.tracking.ContainerTracker;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Undoes locally predicted clicks on the skeleton spawner drop slot while restricted mode is active. */
public final class SpawnerArrowDropGuard {

	/**
	 * Menu slot index whose click is intercepted; the outgoing packet's slot number is compared
	 * against the same index.
	 */
	public static final int GUARD_CLICK_SLOT = 50;

	/** Top-inventory slots to scan ({@code 0..52} inclusive). */
	public static final int SCAN_SLOT_MIN = 0;
	public static final int SCAN_SLOT_MAX = 52;

	/**
	 * Menu snapshot taken before the local click takes effect, tied to a container id and slot so
	 * only the matching packet restores it; the slot is compared as a short, the packet's slot
	 * type.
	 */
	private record ArmedRollback(InventorySnapshot snapshot,
			int containerId, int slotIndexClicked) {

		boolean matches(ServerboundContainerClickPacket p) {
			return p.containerId() == containerId
					&& p.slotNum() == (short) slotIndexClicked;
		}
	}

	/**
	 * Shared by the click hook and the packet hook; holds at most one pending rollback, replaced
	 * or cleared on every local click.
	 */
	private static ArmedRollback armedRollback;

	private SpawnerArrowDropGuard() {
	}

	public static void onLocalMenuClickedHead(
			AbstractContainerMenu menu,
			LocalPlayer player,
			int slotIndex) {
		// Clearing first means an ineligible click also cancels any rollback left over from an
		// earlier click.
		armedRollback = null;
		if (!eligibleForRollbackSnapshot(player, menu, slotIndex)) {
			return;
		}
		armedRollback = new ArmedRollback(
				InventorySnapshot.copyOf(menu),
				menu.containerId,
				slotIndex);
	}

	/**
	 * Cancel pending rollback.
	 */
	public static void clearArmedRollback() {
		armedRollback = null;
	}

	/**
	 * @return {@code true} when the outgoing packet must be suppressed (rollback applied).
	 */
	public static boolean suppressOutgoingSkeletonDrop(
			LocalPlayer player,
			ServerboundContainerClickPacket packet) {
		final ArmedRollback armed = armedRollback;

		if (armed == null || !armed.matches(packet)) {
			return false;
		}
		// Disarmed before restoring, so a second packet for the same slot goes out normally.
		armedRollback = null;
		armed.snapshot().apply(player.containerMenu);
		return true;
	}

	private static boolean eligibleForRollbackSnapshot(
			LocalPlayer player,
			AbstractContainerMenu menu,
			int slotIndex) {
		SpawnerHudConfig cfg =
				ConfigManager.get().spawnerHud;

		if (!cfg.enabled || !cfg.arrowDropPrevention) {
			return false;
		}
		if (!DonutSmpServer.restrictedActive()) {
			return false;
		}

		var kind = SpawnerGui.tryParseKind(
				ContainerTracker.normalizedTitle())
				.orElse(null);
		if (kind != SpawnerKind.SKELETON) {
			return false;
		}
		int expectedId =
				ContainerTracker.current().containerId();
		// A non-positive tracked id means no container is tracked, so nothing is armed.
		if (expectedId <= 0 || menu.containerId != expectedId) {
			return false;
		}
		if (player.containerMenu != menu) {
			return false;
		}
		if (slotIndex != GUARD_CLICK_SLOT) {
			return false;
		}

		return anyArrowLikeInSlots(menu);
	}

	private static boolean anyArrowLikeInSlots(AbstractContainerMenu menu) {
		// Caps the scan at the last existing slot: a 45-slot menu is scanned from 0 to 44, and any
		// menu with more than 52 slots from 0 to 52.
		int last = Math.min(SCAN_SLOT_MAX, menu.slots.size() - 1);

		for (int i = SCAN_SLOT_MIN; i <= last; i++) {
			ItemStack s = menu.getSlot(i).getItem();
			if (s.isEmpty()) {
				continue;
			}
			if (s.is(Items.ARROW)
					|| s.is(Items.TIPPED_ARROW)
					|| s.is(Items.SPECTRAL_ARROW)) {
				return true;
			}
		}
		return false;
	}
}
