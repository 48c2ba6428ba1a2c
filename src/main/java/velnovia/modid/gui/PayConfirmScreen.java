/*
 * Builds the pay confirmation settings card: a confirmation window slider, two toggles for what
 * happens when a payment is blocked, a free-text threshold field and a button into the trusted
 * payee list. Each control writes straight into the config object fetched when the rows are
 * defined and marks the config dirty.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PayConfirmConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.SecondsSlider;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class PayConfirmScreen extends SettingsCardScreen {

    public PayConfirmScreen(Screen parent) {
        super(parent, Component.literal("Pay Confirmation"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Prevents accidentally sending large payments");
    }

    @Override
    protected void defineRows() {
        PayConfirmConfig cfg = ConfigManager.get().payConfirm;

        // The window is kept between 0.5 and 30 seconds.
        rowSlider("Confirmation Window", (x, y, w, h) ->
                new SecondsSlider(x, y, w, h,
                        0.5, 30.0,
                        () -> cfg.confirmWindowSeconds,
                        v -> { cfg.confirmWindowSeconds = v; ConfigManager.markDirty(); }));

        rowOption("Play Sound on Block", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h,
                        () -> cfg.playSoundOnBlock,
                        v -> { cfg.playSoundOnBlock = v; ConfigManager.markDirty(); }));

        rowOption("Show notification", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h,
                        () -> cfg.chatMessageOnBlock,
                        v -> { cfg.chatMessageOnBlock = v; ConfigManager.markDirty(); }));

        // The threshold is stored as typed text, up to 32 characters; nothing here parses or
        // checks it. The responder is attached after setValue, so filling in the saved text does
        // not pass through it.
        rowOption("Pay threshold", (x, y, w, h) -> {
            EditBox threshold = new EditBox(font, x, y, w, h, Component.literal("threshold"));
            threshold.setMaxLength(32);
            threshold.setValue(cfg.thresholdRaw);
            threshold.setHint(Component.literal("e.g. 10m, 9.99b, 10000000"));
            threshold.setResponder(s -> {
                cfg.thresholdRaw = s;
                ConfigManager.markDirty();
            });
            return threshold;
        });

        rowOption("Trusted payees", (x, y, w, h) ->
                DonutButton.builder(Component.literal("Name whitelist (" + cfg.whitelistNames.size() + ")"), b -> {
                    if (minecraft != null) {
                        McCompat.setScreen(minecraft, new PayWhitelistScreen(this));
                    }
                }).bounds(x, y, w, h).build());
    }

    @Override
    protected void onBeforeClose() {
        // Marks dirty on every close, whether or not anything changed.
        ConfigManager.markDirty();
    }
}
