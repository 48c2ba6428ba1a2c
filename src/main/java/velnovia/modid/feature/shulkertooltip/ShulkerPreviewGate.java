package velnovia.modid.feature.shulkertooltip;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.ShulkerTooltipConfig;

import net.minecraft.client.Minecraft;

/**
 * Holds whether the shulker grid preview may be shown, updated by {@link #tick} from the config and the physical
 * preview key state.
 */
public final class ShulkerPreviewGate {
	/**
	 * Holds the value from the last tick, and callers see no change until the next tick.
	 */
	private static volatile boolean previewVisible;

	private ShulkerPreviewGate() {
	}

	/** Updates preview visibility from the config and the preview key. */
	public static void tick(Minecraft client) {
		ShulkerTooltipConfig cfg = ConfigManager.get().shulkerTooltip;
		// Turning the feature off hides the preview on the next tick regardless of the key.
		if (!cfg.enabled) {
			previewVisible = false;
			return;
		}
		long window = client.getWindow().handle();
		// alwaysShowPreview skips the key check entirely.
		previewVisible = cfg.alwaysShowPreview || cfg.previewKeyPhysicallyDown(window);
	}

	public static boolean allowsPreview() {
		return previewVisible;
	}
}
