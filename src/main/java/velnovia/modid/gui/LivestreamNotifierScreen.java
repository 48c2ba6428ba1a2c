/*
 * Builds the livestream notifier's settings card with three rows: a preview duration, a sound
 * toggle and a button into the HUD layout editor. Each control reads and writes the config object
 * fetched once when the rows are defined, and each write marks the config dirty.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.SecondsSlider;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class LivestreamNotifierScreen extends SettingsCardScreen {

    public LivestreamNotifierScreen(Screen parent) {
        super(parent, Component.literal("Livestream Notifier"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Notifies you when a streamer goes live");
    }

    @Override
    protected void defineRows() {
        LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;

        // The slider keeps the duration between 3 and 120 seconds.
        rowSlider("Preview duration", (x, y, w, h) ->
                new SecondsSlider(x, y, w, h, 3.0, 120.0,
                        () -> cfg.previewDurationSeconds,
                        v -> { cfg.previewDurationSeconds = v; ConfigManager.markDirty(); }));

        rowOption("Notification sound", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h,
                        () -> cfg.playSoundOnNotify,
                        v -> { cfg.playSoundOnNotify = v; ConfigManager.markDirty(); }));

        rowOption("HUD", (x, y, w, h) ->
                DonutButton.builder(Component.literal("Edit HUD layout…"), b -> {
                    // Opens the layout editor with this screen as its parent; nothing happens
                    // while the client reference is not set.
                    if (minecraft != null) {
                        McCompat.setScreen(minecraft,
                                new LivestreamNotifierLayoutScreen(this));
                    }
                }).bounds(x, y, w, h).build());
    }

    @Override
    protected void onBeforeClose() {
        // Marks dirty on every close, even when no control was changed.
        ConfigManager.markDirty();
    }
}
