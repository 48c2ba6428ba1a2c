/*
 * Builds the elytra-durability alert settings card from rows registered with SettingsCardScreen.
 * Each widget reads and writes fields of the ElytraDurabilityConfig from ConfigManager directly,
 * and each setter flags the config dirty. The HUD row hands off to ElytraDurabilityLayoutScreen
 * for positioning the alert box.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.ElytraDurabilityConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.PercentSlider;
import velnovia.modid.gui.widgets.SecondsSlider;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Settings card for the elytra-durability alert.
 */
public final class ElytraDurabilityScreen extends SettingsCardScreen {

    public ElytraDurabilityScreen(Screen parent) {
        super(parent, Component.literal("Elytra Durability Alert"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Warns you when your elytra has low durability");
    }

    @Override
    protected void defineRows() {
        ElytraDurabilityConfig cfg = ConfigManager.get().elytraDurability;

        // The threshold ranges from 1 to 100 percent, so it can never be set to zero.
        rowSlider("Durability threshold", (x, y, w, h) -> new PercentSlider(x, y, w, h,
                1, 100,
                () -> cfg.thresholdPercent,
                v -> { cfg.thresholdPercent = v; ConfigManager.markDirty(); }));

        // The alert duration is bounded to 0.5–30 seconds, the same range as the drop-confirmation
        // window.
        rowSlider("Message duration", (x, y, w, h) -> new SecondsSlider(x, y, w, h,
                0.5, 30.0,
                () -> cfg.alertDurationSeconds,
                v -> { cfg.alertDurationSeconds = v; ConfigManager.markDirty(); }));

        rowOption("Play sound", (x, y, w, h) -> ToggleButton.forSettings(x, y, w, h,
                () -> cfg.playSoundOnAlert, v -> { cfg.playSoundOnAlert = v; ConfigManager.markDirty(); }));

        // The trailing ellipsis in the label marks that the button opens another screen, with this
        // card passed as its parent.
        rowOption("HUD", (x, y, w, h) -> DonutButton.builder(
                Component.literal("Edit HUD layout\u2026"),
                btn -> { if (minecraft != null) McCompat.setScreen(minecraft, new ElytraDurabilityLayoutScreen(this)); })
            .bounds(x, y, w, h)
            .build());
    }

    @Override
    protected void onBeforeClose() {
        // The config is flagged dirty on every close, even if no row changed.
        ConfigManager.markDirty();
    }
}
