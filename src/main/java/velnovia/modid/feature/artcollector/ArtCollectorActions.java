/*
 * Toggles the filled map held by the local player in or out of the saved map-art list in the
 * config. The map's saved data is fingerprinted, and an existing entry with that fingerprint is
 * removed; otherwise a new entry storing the raw colors is added. A colored client-side chat line
 * reports which of the two happened. After either branch the config is normalized and marked
 * dirty, and the map id's fingerprint is cached in ArtCollectorState so later lookups for that id
 * skip rehashing.
 */
package velnovia.modid.feature.artcollector;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ArtCollectorConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.server.DonutSmpServer;
import velnovia.modid.mixin.client.ChatComponentInvoker;

import java.util.Base64;
import java.util.Locale;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class ArtCollectorActions {

	private static final int COLOR_NAME = 0x00A6FF;
	private static final int COLOR_MIDDLE = 0xAAAAAA;
	private static final int COLOR_ADDED = 0x00FF00;
	private static final int COLOR_REMOVED = 0xFF5555;

	private ArtCollectorActions() {
	}

	public static void tryToggleHeldMap(Minecraft client) {
		// Nothing happens unless the feature is enabled in the config and the server gate reports
		// active.
		if (!ConfigManager.get().artCollector.enabled || !DonutSmpServer.restrictedActive()) {
			return;
		}
		// The instanceof test also rejects a null player.
		if (!(client.player instanceof LocalPlayer)) {
			return;
		}
		Level level = client.level;
		if (level == null) {
			return;
		}
		ItemStack stack = resolveFilledMap(client.player);
		if (stack.isEmpty()) {
			return;
		}
		// Null data, missing colors or a canvas that is not 128×128 give no fingerprint, so the
		// toggle stops here before the config is touched.
		MapItemSavedData data = MapItem.getSavedData(stack, level);
		Optional<String> fpOpt = MapArtFingerprint.sha256Hex(data);
		if (fpOpt.isEmpty()) {
			return;
		}
		// Lowercased so the lookup compares the same form that new entries store.
		String fp = fpOpt.get().toLowerCase(Locale.ROOT);
		ArtCollectorConfig cfg = ConfigManager.get().artCollector;
		String displayName = stack.getHoverName().getString();

		Optional<ArtCollectorConfig.Entry> existing = cfg.findEntry(fp);
		// The key is the canvas content, not the map id, so two map items with identical art share
		// one entry and a second use of either removes it.
		if (existing.isPresent()) {
			cfg.removeByFingerprint(fp);
			postChat(client, buildRemovedMessage(displayName));
		} else {
			if (data == null || data.colors == null) {
				return;
			}
			ArtCollectorConfig.Entry e = new ArtCollectorConfig.Entry();
			e.fingerprintHex = fp;
			e.displayName = displayName;
			e.dimensionId = data.dimension.identifier().toString();
			e.scale = data.scale;
			// The colors are cloned before encoding, so the entry keeps the bytes as they were at
			// this moment; 16384 bytes become a 21848-character Base64 string.
			e.colorsBase64 = Base64.getEncoder().encodeToString(data.colors.clone());
			cfg.entries.add(e);
			postChat(client, buildAddedMessage(displayName));
		}
		// Runs after both add and remove, then flags the config as dirty.
		cfg.normalize();
		ConfigManager.markDirty();
		// The cache is only filled when the stack carries a map id component.
		MapId mapId = stack.get(DataComponents.MAP_ID);
		if (mapId != null) {
			ArtCollectorState.recordMapData(mapId, data);
		}
	}

	private static void postChat(Minecraft client, Component message) {
		// Each posted line gets its own signature made of 256 random bytes.
		byte[] bytes = new byte[256];
		ThreadLocalRandom.current().nextBytes(bytes);
		((ChatComponentInvoker) McCompat.chat(client)).velnovia$addMessage(message, new MessageSignature(bytes), GuiMessageSource.SYSTEM_CLIENT,
				GuiMessageTag.system());
	}

	private static Component buildAddedMessage(String mapName) {
		// An empty literal acts as the root so each appended part keeps its own color: the name in
		// blue, the middle text in gray and the list name in green.
		MutableComponent out = Component.literal("");
		out.append(Component.literal(mapName).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_NAME))));
		out.append(Component.literal(" added to ").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_MIDDLE))));
		out.append(Component.literal("saved map arts").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_ADDED))));
		return out;
	}

	private static Component buildRemovedMessage(String mapName) {
		// Same layout as the added message, but the list name is shown in red.
		MutableComponent out = Component.literal("");
		out.append(Component.literal(mapName).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_NAME))));
		out.append(Component.literal(" removed from ").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_MIDDLE))));
		out.append(Component.literal("saved map arts").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_REMOVED))));
		return out;
	}

	/** Main hand first, then offhand. */
	private static ItemStack resolveFilledMap(Player player) {
		// Returns ItemStack.EMPTY when neither hand holds a filled map, and the caller treats that
		// as nothing to toggle.
		ItemStack main = player.getMainHandItem();
		if (main.is(Items.FILLED_MAP)) {
			return main;
		}
		ItemStack off = player.getOffhandItem();
		if (off.is(Items.FILLED_MAP)) {
			return off;
		}
		return ItemStack.EMPTY;
	}
}
