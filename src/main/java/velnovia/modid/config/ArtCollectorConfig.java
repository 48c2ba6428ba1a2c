/*
 * Holds the map-art collection settings: an on/off flag, an inventory highlight option with its
 * ARGB fill color, a toggle input binding, and a list of saved map entries keyed by a color
 * fingerprint. normalize repairs loaded values and drops unusable entries. The lookup and removal
 * methods then compare against the lower-case fingerprints that normalize leaves behind.
 */
package velnovia.modid.config;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

public final class ArtCollectorConfig {

	public static final class Entry {
		/** Lower-case hex fingerprint of the map colors. */
		public String fingerprintHex = "";
		public String displayName = "";
		public String dimensionId = "minecraft:overworld";
		public byte scale;
		/** Base64 of 128×128 palette byte grid (16384 bytes). */
		public String colorsBase64 = "";

		/**
		 * Decodes again on every call and returns null both for malformed Base64 and for a decoded
		 * length other than 16384, so callers get either a full grid or nothing.
		 */
		public byte[] decodeColors() {
			try {
				byte[] raw = Base64.getDecoder().decode(colorsBase64);
				if (raw.length != 16384) {
					return null;
				}
				return raw;
			} catch (IllegalArgumentException ex) {
				return null;
			}
		}
	}

	public boolean enabled = false;
	/** Tint inventory map icons that match a collected fingerprint (default when unset: on). */
	public Boolean highlightSavedMapsInInventory;
	/** Fill color behind matched map art (ARGB). */
	public int highlightColorArgb = 0x55FF0000;
	/** {@code KEYSYM} or {@code MOUSE}. */
	public String toggleInputType = "KEYSYM";
	public int toggleKeyValue = GLFW.GLFW_KEY_SEMICOLON;
	public final List<Entry> entries = new ArrayList<>();

	public void normalize() {
		if (toggleInputType == null || toggleInputType.isBlank()) {
			toggleInputType = "KEYSYM";
		}
		toggleInputType = toggleInputType.toUpperCase(Locale.ROOT);
		if (!toggleInputType.equals("KEYSYM") && !toggleInputType.equals("MOUSE")) {
			toggleInputType = "KEYSYM";
		}
		if (highlightSavedMapsInInventory == null) {
			highlightSavedMapsInInventory = true;
		}
		// Raises the alpha byte to at least 0x10 while keeping RGB, e.g. 0x05112233 becomes
		// 0x10112233.
		int a = (highlightColorArgb >>> 24) & 255;
		if (a < 0x10) {
			a = 0x10;
		}
		if (a > 255) {
			a = 255;
		}
		highlightColorArgb = (a << 24) | (highlightColorArgb & 0x00FFFFFF);
		// Drops an entry when its fingerprint or color data is missing or does not decode to a
		// full grid; the entries that stay get a lower-case fingerprint and a defaulted name and
		// dimension.
		Iterator<Entry> it = entries.iterator();
		while (it.hasNext()) {
			Entry e = it.next();
			if (e == null || e.fingerprintHex == null || e.fingerprintHex.isBlank()) {
				it.remove();
				continue;
			}
			e.fingerprintHex = e.fingerprintHex.toLowerCase(Locale.ROOT);
			if (e.displayName == null) {
				e.displayName = "";
			}
			if (e.dimensionId == null || e.dimensionId.isBlank()) {
				e.dimensionId = "minecraft:overworld";
			}
			if (e.colorsBase64 == null || e.colorsBase64.isBlank()) {
				it.remove();
				continue;
			}
			if (e.decodeColors() == null) {
				it.remove();
			}
		}
	}

	public int highlightFillArgb() {
		return highlightColorArgb;
	}

	/** Replaces the RGB channels, keeping the current alpha. */
	public void setHighlightRgb(int r, int g, int b) {
		int alpha = (highlightColorArgb >>> 24) & 255;
		r = Mth.clamp(r, 0, 255);
		g = Mth.clamp(g, 0, 255);
		b = Mth.clamp(b, 0, 255);
		highlightColorArgb = (alpha << 24) | (r << 16) | g << 8 | b;
	}

	public int highlightRed() {
		return (highlightColorArgb >> 16) & 255;
	}

	public int highlightGreen() {
		return (highlightColorArgb >> 8) & 255;
	}

	public int highlightBlue() {
		return highlightColorArgb & 255;
	}

	/**
	 * Lower-cases the argument but compares it unchanged to stored fingerprints, so matching
	 * relies on normalize having lower-cased them; null never matches.
	 */
	public boolean containsFingerprint(String fingerprintHexLower) {
		if (fingerprintHexLower == null) {
			return false;
		}
		String fp = fingerprintHexLower.toLowerCase(Locale.ROOT);
		for (Entry e : entries) {
			if (fp.equals(e.fingerprintHex)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first entry in list order whose fingerprint matches.
	 */
	public Optional<Entry> findEntry(String fingerprintHexLower) {
		if (fingerprintHexLower == null) {
			return Optional.empty();
		}
		String fp = fingerprintHexLower.toLowerCase(Locale.ROOT);
		for (Entry e : entries) {
			if (fp.equals(e.fingerprintHex)) {
				return Optional.of(e);
			}
		}
		return Optional.empty();
	}

	public void removeByFingerprint(String fingerprintHexLower) {
		if (fingerprintHexLower == null) {
			return;
		}
		String fp = fingerprintHexLower.toLowerCase(Locale.ROOT);
		// Removes every entry with that fingerprint, not just the first.
		entries.removeIf(e -> fp.equals(e.fingerprintHex));
	}
}
