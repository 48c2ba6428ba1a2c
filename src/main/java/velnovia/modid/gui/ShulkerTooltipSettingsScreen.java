/*
 * Settings card for shulker tooltips with two rows: a toggle bound to alwaysShowPreview and a key
 * button whose capture KeyCaptureCardScreen handles. The base class asks keyButtonLabel for the
 * button text and passes each captured input type and value to writeCapturedKey. writeCapturedKey
 * stores them on the shared config and marks it dirty.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.ShulkerTooltipConfig;
import velnovia.modid.gui.framework.KeyCaptureCardScreen;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ShulkerTooltipSettingsScreen extends KeyCaptureCardScreen {
    /**
     * Bound once when the screen is built, so every row edits this same config instance.
     */
    private final ShulkerTooltipConfig cfg = ConfigManager.get().shulkerTooltip;

    public ShulkerTooltipSettingsScreen(Screen parent) {
        super(parent, Component.literal("Shulker Tooltips"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Shows a content preview of shulkers");
    }

    @Override
    protected void defineRows() {
        rowOption("Always show preview", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h,
                        () -> cfg.alwaysShowPreview,
                        v -> {
                            cfg.alwaysShowPreview = v;
                            ConfigManager.markDirty();
                        }));
        rowOption("Preview key", (x, y, w, h) -> buildKeyButton(x, y, w, h,
                Tooltip.create(Component.literal(
                        "If always show preview isn't enabled, hold this key while hovering over a shulker to preview its contents."))));
    }

    @Override
    protected Component keyButtonLabel() {
        return ShulkerTooltipKeyLabels.describe(cfg);
    }

    @Override
    protected void writeCapturedKey(String inputType, int value) {
        cfg.previewInputType = inputType;
        cfg.previewKeyValue = value;
        ConfigManager.markDirty();
    }

    @Override
    protected void onBeforeClose() {
        // Clears any capture still in progress, then normalizes the edited fields before marking
        // them dirty.
        capturingKey = false;
        cfg.normalize();
        ConfigManager.markDirty();
    }
}
