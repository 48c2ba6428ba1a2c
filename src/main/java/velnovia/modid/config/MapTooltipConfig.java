package velnovia.modid.config;

/**
 * Map tooltip flags, with no values to clamp.
 */
public final class MapTooltipConfig {

	/** Off by default. */
	public boolean enabled = false;

	public boolean showArtInTooltip = false;

	public void normalize() {
		// nothing to clamp; kept for symmetry with the other config sections
	}
}
