/*
 * Caches the resource counts read from the spawner GUI's summary slot and turns them into colored
 * HUD text. A container content packet records the tracked container id and kind and parses the
 * summary item. Later single-slot packets for that same container refresh the lines only when they
 * touch the summary slot. Either packet clears everything when the HUD option is off or the
 * current title is not a spawner title. The id and kind are volatile, and the line list is guarded
 * by its own lock, so buildHudText reads a consistent copy while packets update it.
 */
package velnovia.modid.feature.spawnerhud;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.SpawnerHudConfig;
import velnovia.modid.tracking.ContainerTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.world.item.ItemStack;

/**
 * Cached upgrade-summary lore ({@link #SUMMARY_SLOT}) for the open spawner GUI.
 */
public final class SpawnerHudState {

	public static final int SUMMARY_SLOT = 49;

	private static final int COLOR_TITLE = 0xAAAAAA;
	private static final int COLOR_LABEL = 0xCCCCCC;
	private static final int COLOR_AMOUNT = 0x00FC88;

	/**
	 * -1 means nothing is tracked; a positive id is checked against the player's open menu before
	 * the cache is used.
	 */
	private static volatile int trackedContainerId = -1;
	private static volatile SpawnerKind activeKind;
	private static final List<SpawnerLoreParser.ResourceLine> LINES =
			new ArrayList<>();

	private SpawnerHudState() {
	}

	/** Wipes cache. */
	public static void clear() {
		trackedContainerId = -1;
		activeKind = null;
		synchronized (LINES) {
			LINES.clear();
		}
	}

	public static void onContainerScreenRemoved() {
		clear();
	}

	public static boolean hasData() {
		return activeKind != null && !LINES.isEmpty();
	}

	/**
	 * Drops the cache once the player's open menu no longer has the tracked id; does nothing
	 * without a player or a tracked id.
	 */
	public static void discardStaleIfClosed(Minecraft minecraft) {
		if (minecraft.player == null) {
			return;
		}
		if (trackedContainerId <= 0) {
			return;
		}
		if (minecraft.player.containerMenu.containerId != trackedContainerId) {
			clear();
		}
	}

	public static boolean isActiveForOpenMenu(Minecraft mc) {
		if (!hasData()) {
			return false;
		}
		if (trackedContainerId <= 0) {
			return false;
		}
		if (mc.player == null) {
			return false;
		}
		if (mc.player.containerMenu.containerId != trackedContainerId) {
			return false;
		}
		// The title must still parse, so a cache with a matching id but a non-spawner title is not
		// shown.
		return SpawnerGui.tryParseKind(
				ContainerTracker.normalizedTitle())
				.isPresent();
	}

	public static Component buildHudText() {
		// The kind is read once, so the empty check and the title line use the same value even if
		// a packet changes it meanwhile.
		final SpawnerKind kind = activeKind;
		final List<SpawnerLoreParser.ResourceLine> copy;

		synchronized (LINES) {
			if (kind == null || LINES.isEmpty()) {
				return Component.empty();
			}
			// Copying under the lock lets the components be built without holding it.
			copy = List.copyOf(LINES);
		}

		MutableComponent out = Component.empty();
		// Builds the kind's title followed by one label: amount line per resource; for example,
		// Skeleton spawner, then Bone: followed by 5480 as formatted by DonutQuantityFormat.
		out.append(
				Component.literal(kind.hudTitle())
						.withStyle(
								Style.EMPTY.withColor(
										TextColor.fromRgb(COLOR_TITLE))));
		for (SpawnerLoreParser.ResourceLine line : copy) {
			out.append(Component.literal("\n"));
			String amt = DonutQuantityFormat.format(line.count());
			out.append(
					Component.literal(line.label() + ": ").withStyle(
							Style.EMPTY.withColor(TextColor.fromRgb(COLOR_LABEL))));
			out.append(
					Component.literal(amt).withStyle(
							Style.EMPTY.withColor(TextColor.fromRgb(COLOR_AMOUNT))));
		}
		return out;
	}

	public static void afterContainerContent(
			ClientboundContainerSetContentPacket packet) {
		SpawnerHudConfig cfg =
				ConfigManager.get().spawnerHud;

		if (!cfg.enabled || !cfg.showGeneratedCountsHud) {
			clear();
			return;
		}

		Optional<SpawnerKind> kindOpt = SpawnerGui.tryParseKind(
				ContainerTracker.normalizedTitle());
		if (kindOpt.isEmpty()) {
			clear();
			return;
		}

		// A packet for another container leaves the existing cache untouched rather than clearing
		// it.
		if (packet.containerId() != ContainerTracker.current().containerId()) {
			return;
		}

		trackedContainerId = packet.containerId();
		activeKind = kindOpt.get();

		List<ItemStack> items = packet.items();
		// Too few items to reach slot 49: the id and kind stay set but the lines are emptied, so
		// hasData reports false.
		if (items.size() <= SUMMARY_SLOT) {
			synchronized (LINES) {
				LINES.clear();
			}
			return;
		}

		applyStack(activeKind, items.get(SUMMARY_SLOT));
	}

	public static void afterSetSlot(ClientboundContainerSetSlotPacket packet) {
		SpawnerHudConfig cfg =
				ConfigManager.get().spawnerHud;
		if (!cfg.enabled || !cfg.showGeneratedCountsHud) {
			clear();
			return;
		}

		if (SpawnerGui.tryParseKind(ContainerTracker.normalizedTitle()).isEmpty()) {
			clear();
			return;
		}

		if (packet.getContainerId() != ContainerTracker.current().containerId()) {
			return;
		}

		// Slot packets only update a container that a content packet already recorded.
		if (trackedContainerId != packet.getContainerId()) {
			return;
		}

		if (packet.getSlot() != SUMMARY_SLOT) {
			return;
		}

		SpawnerKind kind = activeKind;
		if (kind == null) {
			return;
		}

		applyStack(kind, packet.getItem());
	}

	/**
	 * An unparseable stack empties the lines instead of keeping the previous counts.
	 */
	private static void applyStack(SpawnerKind kind, ItemStack stack) {
		Optional<List<SpawnerLoreParser.ResourceLine>> parsed =
				SpawnerLoreParser.tryParse(kind, stack);
		synchronized (LINES) {
			LINES.clear();
			parsed.ifPresent(LINES::addAll);
		}
	}
}
