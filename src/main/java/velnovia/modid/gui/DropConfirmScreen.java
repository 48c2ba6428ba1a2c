/*
 * Builds the drop-confirmation settings card by registering rows with the SettingsCardScreen base
 * class. Each row's getter and setter lambdas work directly on the DropConfirmConfig object
 * returned by ConfigManager. Every setter flags the config dirty, and closing the card flags it
 * once more. The whitelist row opens DropConfirmItemsScreen with this card as its parent.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.DropConfirmConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.SecondsSlider;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Settings card for the drop-confirmation feature.
 */
public final class DropConfirmScreen extends SettingsCardScreen {

    public DropConfirmScreen(Screen parent) {
        super(parent, Component.literal("Drop Confirmation"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Prevents dropping valuable items");
    }

    @Override
    protected void defineRows() {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;

        // The slider is bounded to 0.5–30 seconds, and the getter reads the live config field each
        // time it is called.
        rowSlider("Confirmation Window", (x, y, w, h) -> new SecondsSlider(x, y, w, h,
                0.5, 30.0,
                () -> cfg.confirmWindowSeconds,
                v -> { cfg.confirmWindowSeconds = v; ConfigManager.markDirty(); }));

        rowOption("Play Sound on Block", (x, y, w, h) -> ToggleButton.forSettings(x, y, w, h,
                () -> cfg.playSoundOnBlock, v -> { cfg.playSoundOnBlock = v; ConfigManager.markDirty(); }));

        rowOption("Show notification", (x, y, w, h) -> ToggleButton.forSettings(x, y, w, h,
                () -> cfg.chatMessageOnBlock, v -> { cfg.chatMessageOnBlock = v; ConfigManager.markDirty(); }));

        // The item count in the label is computed when this factory lambda runs, so it shows the
        // size of protectedItemIds at that moment.
        rowOption("Whitelist items", (x, y, w, h) -> DonutButton.builder(
                Component.literal("Manage Items (" + cfg.protectedItemIds.size() + ")"),
                btn -> { if (minecraft != null) McCompat.setScreen(minecraft, new DropConfirmItemsScreen(this)); })
            .bounds(x, y, w, h)
            .build());
    }

    @Override
    protected void onBeforeClose() {
        // Flags the config dirty on close, whether or not any row changed a value.
        ConfigManager.markDirty();
    }
}
