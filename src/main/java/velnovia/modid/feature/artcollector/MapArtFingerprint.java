package velnovia.modid.feature.artcollector;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Stable identity for a filled-map canvas: SHA-256 over dimension id, scale, and 128×128 color bytes.
 * <p>
 * Ignores the map id and locked/tracking flags.
 */
public final class MapArtFingerprint {

	private MapArtFingerprint() {
	}

	public static Optional<String> sha256Hex(MapItemSavedData data) {
		if (data == null || data.colors == null) {
			return Optional.empty();
		}
		// Any other length yields empty, so partial or missing canvases never get a fingerprint.
		int expected = 128 * 128;
		if (data.colors.length != expected) {
			return Optional.empty();
		}
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			// Dimension and scale are hashed too, so identical pixels in another dimension or at
			// another scale give a different fingerprint.
			String dim = data.dimension.identifier().toString();
			md.update(dim.getBytes(StandardCharsets.UTF_8));
			// Scale goes into the digest as a single byte.
			md.update(data.scale);
			md.update(data.colors);
			return Optional.of(HexFormat.of().formatHex(md.digest()).toLowerCase(Locale.ROOT));
		} catch (NoSuchAlgorithmException e) {
			return Optional.empty();
		}
	}
}
