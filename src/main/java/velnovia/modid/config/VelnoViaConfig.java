/*
 * Forms the root of the JSON config that ConfigManager reads and writes with Gson, with one field
 * per feature section, each serialized under its field name. normalize runs each section's own
 * normalize. ConfigManager calls it after loading or importing, before the object becomes the live
 * config.
 */
package velnovia.modid.config;

/**
 * On-disk schema for {@code config/velnovia.json}, grouped by feature.
 */
public final class VelnoViaConfig {
	public final DropConfirmConfig dropConfirm = new DropConfirmConfig();
	public final PayConfirmConfig payConfirm = new PayConfirmConfig();
	public final ArtCollectorConfig artCollector = new ArtCollectorConfig();
	public final ElytraDurabilityConfig elytraDurability = new ElytraDurabilityConfig();
	public final PaymentTrackerConfig paymentTracker = new PaymentTrackerConfig();
	public final PaymentLoggerConfig paymentLogger = new PaymentLoggerConfig();
	public final MapTooltipConfig mapTooltip = new MapTooltipConfig();
	public final ShulkerTooltipConfig shulkerTooltip = new ShulkerTooltipConfig();
	public final SpawnerHudConfig spawnerHud = new SpawnerHudConfig();
	public final StatsViewerConfig statsViewer = new StatsViewerConfig();
	public final OldUiConfig oldUi = new OldUiConfig();
	public final BaseCoverupConfig baseCoverup = new BaseCoverupConfig();
	public final LivestreamNotifierConfig livestreamNotifier = new LivestreamNotifierConfig();
	public final UiThemeConfig uiTheme = new UiThemeConfig();

	public boolean allowRestrictedEverywhere = false;

	/**
	 * A section added as a field must also be called here, or the values loaded for it are never
	 * repaired.
	 */
	public void normalize() {
		dropConfirm.normalize();
		payConfirm.normalize();
		artCollector.normalize();
		elytraDurability.normalize();
		paymentTracker.normalize();
		paymentLogger.normalize();
		mapTooltip.normalize();
		shulkerTooltip.normalize();
		spawnerHud.normalize();
		statsViewer.normalize();
		oldUi.normalize();
		baseCoverup.normalize();
		livestreamNotifier.normalize();
		uiTheme.normalize();
	}
}
