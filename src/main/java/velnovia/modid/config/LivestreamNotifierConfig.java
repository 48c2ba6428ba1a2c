package velnovia.modid.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Local watchlist and HUD settings for the live-stream notifier.
 */
public final class LivestreamNotifierConfig {
	/**
	 * Creator watchlist and HUD card settings; the creator list is kept out of exported settings.
	 */
	public boolean enabled = false;

	/** How long the in-game HUD card stays on screen. */
	public double previewDurationSeconds = 10.0D;

	/** Play a sound on notification. */
	public boolean playSoundOnNotify = true;

	// ------------------------------------------------------------------
	// HUD card layout/size/scale (mirrors {@link ElytraDurabilityConfig}). Stored
	// as fractions of the current GUI size so the card stays in the same place
	// after a window resize/maximize.
	// ------------------------------------------------------------------
	public double layoutLeftFrac = 0.010416666666666666D;
	public double layoutTopFrac = 0.014814814814814815D;
	public double layoutWidthFrac = 0.225D;
	public double layoutHeightFrac = 0.12222222222222222D;
	/** Multiplier applied to all card text. */
	public double textScale = 1.0D;

	public final List<CreatorEntry> creators = new ArrayList<>();

	private static final double MIN_WIDTH_FRAC = 0.18D;
	private static final double MIN_HEIGHT_FRAC = 0.1D;

	public void normalize() {
		// Card duration is held in 3..120 seconds and text scale in 0.5..3.
		if (previewDurationSeconds < 3.0D) previewDurationSeconds = 3.0D;
		if (previewDurationSeconds > 120.0D) previewDurationSeconds = 120.0D;
		normalizeHudLayout();
		if (textScale < 0.5D) textScale = 0.5D;
		if (textScale > 3.0D) textScale = 3.0D;

		// Creators is final and initialized, but Gson can still write null into it from JSON.
		if (creators == null) {
			return;
		}
		Iterator<CreatorEntry> it = creators.iterator();
		while (it.hasNext()) {
			CreatorEntry e = it.next();
			// Entries without a channel URL are dropped before normalizing, since normalize would
			// only blank the URL.
			if (e == null || e.channelUrl == null || e.channelUrl.isBlank()) {
				it.remove();
				continue;
			}
			e.normalize();
			// Dropped after normalize so a platformId made blank by trimming also removes the
			// entry.
			if (e.platform == null || e.platformId == null || e.platformId.isBlank()) {
				it.remove();
			}
		}
	}

	/** Clamp + sanity-check the HUD geometry; called from {@link #normalize()} and on demand. */
	public void normalizeHudLayout() {
		// Minimum height here is 0.1 rather than the elytra HUD's 0.08.
		layoutWidthFrac = clamp(layoutWidthFrac, MIN_WIDTH_FRAC, 1D);
		layoutHeightFrac = clamp(layoutHeightFrac, MIN_HEIGHT_FRAC, 0.5D);
		layoutLeftFrac = clamp01(layoutLeftFrac);
		layoutTopFrac = clamp01(layoutTopFrac);
		layoutLeftFrac = clamp(layoutLeftFrac, 0D, 1.0D - layoutWidthFrac);
		layoutTopFrac = clamp(layoutTopFrac, 0D, 1.0D - layoutHeightFrac);
		if (Double.isNaN(layoutLeftFrac) || Double.isNaN(layoutTopFrac)
			|| Double.isNaN(layoutWidthFrac) || Double.isNaN(layoutHeightFrac)
			|| Double.isInfinite(layoutLeftFrac) || Double.isInfinite(layoutTopFrac)
			|| Double.isInfinite(layoutWidthFrac) || Double.isInfinite(layoutHeightFrac)) {
			// Resets on NaN or infinite geometry; normalize here re-validates the creator list as
			// well.
			resetHudLayout();
		}
	}

	/** Restore the default HUD geometry and scale (position, size, and text scale). */
	public void resetHudLayout() {
		layoutLeftFrac = 0.010416666666666666D;
		layoutTopFrac = 0.014814814814814815D;
		layoutWidthFrac = 0.225D;
		layoutHeightFrac = 0.12222222222222222D;
		textScale = 1.0D;
		normalize();
	}

	/** Convert a pixel-space rect into fractional layout coords, normalized to {@code guiW x guiH}. */
	public void writeLayoutFromPixels(int guiWidth, int guiHeight, int left, int top, int width, int height) {
		// Skipped for a non-positive GUI size to avoid dividing by zero.
		if (guiWidth <= 0 || guiHeight <= 0) return;
		layoutLeftFrac = (double) left / guiWidth;
		layoutTopFrac = (double) top / guiHeight;
		layoutWidthFrac = (double) width / guiWidth;
		layoutHeightFrac = (double) height / guiHeight;
		normalizeHudLayout();
	}

	private static double clamp01(double v) {
		return clamp(v, 0D, 1D);
	}

	private static double clamp(double v, double lo, double hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	/** A configured creator the user wants to watch. */
	public static final class CreatorEntry {
		/**
		 * A random UUID by default; normalize issues a new one when it is null or blank.
		 */
		public String id = UUID.randomUUID().toString();
		/** Channel URL. */
		public String channelUrl = "";
		/** Display name. */
		public String displayName = "";
		/** Platform name, upper-cased on normalize. */
		public String platform = "";
		/** Platform-specific identifier. */
		public String platformId = "";
		public boolean enabled = true;

		void normalize() {
			if (id == null || id.isBlank()) {
				id = UUID.randomUUID().toString();
			}
			if (channelUrl == null) channelUrl = "";
			else channelUrl = channelUrl.trim();
			if (displayName == null) displayName = "";
			else displayName = displayName.trim();
			// A null platform is left null so the outer normalize removes the entry.
			if (platform != null) {
				platform = platform.toUpperCase(Locale.ROOT);
			}
			if (platformId != null) {
				platformId = platformId.trim();
			}
		}
	}
}
