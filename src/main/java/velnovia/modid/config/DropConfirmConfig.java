package velnovia.modid.config;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Settings for the drop-confirmation feature.
 */
public final class DropConfirmConfig {
	/** Master enable. */
	public boolean enabled = false;

	/** Confirmation window in seconds (clamped to 0.5..60). */
	public double confirmWindowSeconds = 5.0D;

	/** Play a sound on a blocked attempt. */
	public boolean playSoundOnBlock = true;

	/** Show chat hint on a blocked attempt. */
	public boolean chatMessageOnBlock = true;

	/** Namespaced item ids that are protected from dropping. */
	public Set<String> protectedItemIds = new LinkedHashSet<>();

	/**
	 * Clamps the window to 0.5..60 seconds and replaces a null id set, which Gson may set from
	 * JSON.
	 */
	public void normalize() {
		if (confirmWindowSeconds < 0.5D) {
			confirmWindowSeconds = 0.5D;
		}
		if (confirmWindowSeconds > 60D) {
			confirmWindowSeconds = 60D;
		}
		if (protectedItemIds == null) {
			protectedItemIds = new LinkedHashSet<>();
		}
	}
}
