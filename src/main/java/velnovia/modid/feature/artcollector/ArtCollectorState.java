/*
 * Caches map id to lowercase content fingerprint in one static map shared by every caller. It is
 * filled eagerly by the toggle action through recordMapData or lazily on the first
 * fingerprintForStack lookup. Entries stay until clear is called.
 */
package velnovia.modid.feature.artcollector;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Caches {@link MapId} → SHA-256 map fingerprint.
 */
public final class ArtCollectorState {

	/**
	 * Keyed by the integer map id; recordMapData overwrites an id's entry, while a lookup never
	 * replaces one.
	 */
	private static final Map<Integer, String> MAP_ID_TO_FINGERPRINT = new HashMap<>();

	private ArtCollectorState() {
	}

	public static void clear() {
		MAP_ID_TO_FINGERPRINT.clear();
	}

	public static void recordMapData(MapId mapId, MapItemSavedData data) {
		MapArtFingerprint.sha256Hex(data).ifPresent(hex -> MAP_ID_TO_FINGERPRINT.put(mapId.id(), hex.toLowerCase(Locale.ROOT)));
	}

	public static Optional<String> fingerprintForStack(ItemStack stack, Level level) {
		// Null, empty or non-map stacks yield an empty result.
		if (stack == null || stack.isEmpty() || !stack.is(Items.FILLED_MAP)) {
			return Optional.empty();
		}
		MapId mapId = stack.get(DataComponents.MAP_ID);
		if (mapId == null) {
			return Optional.empty();
		}
		// A cached value is returned without reading the level's map data.
		String cached = MAP_ID_TO_FINGERPRINT.get(mapId.id());
		if (cached != null) {
			return Optional.of(cached);
		}
		MapItemSavedData saved = MapItem.getSavedData(stack, level);
		Optional<String> computed = MapArtFingerprint.sha256Hex(saved);
		// Only successful hashes are cached, so a map whose data is missing or incomplete is
		// hashed again on every call.
		computed.ifPresent(hex -> MAP_ID_TO_FINGERPRINT.put(mapId.id(), hex.toLowerCase(Locale.ROOT)));
		return computed;
	}
}
