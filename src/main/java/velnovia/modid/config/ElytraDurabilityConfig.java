package velnovia.modid.config;

/**
 * Elytra alert settings and HUD box geometry stored as fractions of the GUI size.
 */
public final class ElytraDurabilityConfig {

	/** Off by default. */
	public boolean enabled = false;

	/** Alert threshold for remaining elytra durability, in percent (1..100). */
	public int thresholdPercent = 10;

	/** How long the alert lingers after it fires. */
	public double alertDurationSeconds = 5.0D;

	/** Play a sound when the alert fires. */
	public boolean playSoundOnAlert = true;

	// ------------------------------------------------------------------
	// HUD layout/size/scale, in normalized screen fractions (0..1). Resolution
	// independent so positions keep roughly the same fractional outcome when
	// the window is resized.
	// ------------------------------------------------------------------

	/** Default layout. */
	public double layoutLeftFrac = 0.3020833333333333D;
	public double layoutTopFrac = 0.08695652173913043D;
	public double layoutWidthFrac = 0.44375D;
	public double layoutHeightFrac = 0.11067193675889328D;
	/** Multiplier applied to alert text. */
	public double textScale = 1.25D;

	/** Minimum HUD size as screen fractions. */
	private static final double MIN_WIDTH_FRAC = 0.18D;
	private static final double MIN_HEIGHT_FRAC = 0.08D;

	/**
	 * Threshold is kept in 1..100, duration in 0.5..30 seconds and text scale in 0.5..4.
	 */
	public void normalize() {
		if (thresholdPercent < 1) {
			thresholdPercent = 1;
		}
		if (thresholdPercent > 100) {
			thresholdPercent = 100;
		}
		if (alertDurationSeconds < 0.5D) {
			alertDurationSeconds = 0.5D;
		}
		if (alertDurationSeconds > 30D) {
			alertDurationSeconds = 30D;
		}
		normalizeHudLayout();
		if (textScale < 0.5D) {
			textScale = 0.5D;
		}
		if (textScale > 4D) {
			textScale = 4D;
		}
	}

	/** Clamp + sanity-check the HUD geometry; called from {@link #normalize()} and on demand. */
	public void normalizeHudLayout() {
		// Size is clamped before position so the on-screen clamp below uses the final width and
		// height.
		layoutWidthFrac = clamp(layoutWidthFrac, MIN_WIDTH_FRAC, 1D);
		layoutHeightFrac = clamp(layoutHeightFrac, MIN_HEIGHT_FRAC, 0.5D);
		layoutLeftFrac = clamp01(layoutLeftFrac);
		layoutTopFrac = clamp01(layoutTopFrac);
		// keep the box on-screen
		layoutLeftFrac = clamp(layoutLeftFrac, 0D, 1.0D - layoutWidthFrac);
		layoutTopFrac = clamp(layoutTopFrac, 0D, 1.0D - layoutHeightFrac);
		// NaN passes through Math.max/min, so it is caught here and the defaults restored.
		if (Double.isNaN(layoutLeftFrac) || Double.isNaN(layoutTopFrac)
			|| Double.isNaN(layoutWidthFrac) || Double.isNaN(layoutHeightFrac)
			|| Double.isInfinite(layoutLeftFrac) || Double.isInfinite(layoutTopFrac)
			|| Double.isInfinite(layoutWidthFrac) || Double.isInfinite(layoutHeightFrac)) {
			resetHudLayout();
		}
	}

	/** Restore the default HUD geometry and scale (position, size, and text scale). */
	public void resetHudLayout() {
		layoutLeftFrac = 0.3020833333333333D;
		layoutTopFrac = 0.08695652173913043D;
		layoutWidthFrac = 0.44375D;
		layoutHeightFrac = 0.11067193675889328D;
		textScale = 1.25D;
		// Calls normalize, which can call back into this method; that is safe because the defaults
		// are finite.
		normalize();
	}

	/** Convert a pixel-space rect into fractional layout coords, normalized to {@code guiW x guiH}. */
	public void writeLayoutFromPixels(int guiWidth, int guiHeight, int left, int top, int width, int height) {
		// A zero or negative GUI size would divide to Infinity or NaN, so the write is skipped.
		if (guiWidth <= 0 || guiHeight <= 0) {
			return;
		}
		// Example: left 580 on a 1920-wide GUI gives 0.30208.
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
}
