/*
 * Settings card for the base-coverup feature, bound to the baseCoverup section of the shared
 * config. It has four full-width rows: key capture, a hold/toggle mode switch, an outline colour
 * picker, and a danger-styled button that wipes the tracked blocks through BaseCoverupManager.
 * Edits write directly into the shared config and call markDirty. The base class calls
 * keyButtonLabel for the key text and writeCapturedKey after a capture. Closing normalizes the
 * section before the final markDirty.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.BaseCoverupConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.basecoverup.BaseCoverupManager;
import velnovia.modid.gui.framework.KeyCaptureCardScreen;
import velnovia.modid.gui.widgets.DonutButton;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class BaseCoverupSettingsScreen extends KeyCaptureCardScreen {
    /**
     * A reference into ConfigManager.get(), not a copy, so the writes below change the config that
     * BaseCoverupKeyLabels and the feature read.
     */
    private final BaseCoverupConfig cfg;

    public BaseCoverupSettingsScreen(Screen parent) {
        super(parent, Component.literal("Base Coverup"));
        this.cfg = ConfigManager.get().baseCoverup;
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Helps you better hide your base");
    }

    @Override
    protected void defineRows() {
        rowFull((x, y, w, h) -> buildKeyButton(x, y, w, h, Tooltip.create(Component.literal(
                "Hold or toggle this key to show blocks that still need restoring"))));
        rowFull((x, y, w, h) -> DonutButton
                .builder(BaseCoverupKeyLabels.visibilityModeLabel(cfg), b -> {
                    // Any value for which isHoldMode is false becomes "HOLD" on the next press, so
                    // an unexpected stored string still leads to a valid mode.
                    cfg.visibilityMode = cfg.isHoldMode() ? "TOGGLE" : "HOLD";
                    // The label is re-read from the config after the flip so the button shows the
                    // mode now stored.
                    b.setMessage(BaseCoverupKeyLabels.visibilityModeLabel(cfg));
                    ConfigManager.markDirty();
                })
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component
                        .literal("Hold: hold the keybind to highlight. Toggle: press to activate or deactivate highlighting.")))
                .build());
        rowFull((x, y, w, h) -> DonutButton
                .builder(Component.literal("Pick highlight color…"), b -> {
                    if (minecraft != null) {
                        // Same alpha-keeping setter as the art collector: the top byte of
                        // highlightColorArgb stays, and only the 24 RGB bits come from the picker.
                        McCompat.setScreen(minecraft, new ColorPickerScreen(this, "Highlight color",
                                () -> cfg.highlightColorArgb,
                                rgb -> cfg.highlightColorArgb = (cfg.highlightColorArgb & 0xFF000000) | (rgb & 0xFFFFFF),
                                ConfigManager::markDirty));
                    }
                })
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component
                        .literal("Outline color for blocks that still need restoring")))
                .build());
        rowFull((x, y, w, h) -> DonutButton
                .builder(Component.literal("Clear saved blocks"), b -> {
                    // The block set and the progress announcement state are reset together, so
                    // announcements are not left tied to blocks that were just cleared.
                    BaseCoverupManager.clearAll();
                    BaseCoverupManager.resetProgressAnnouncements();
                })
                .bounds(x, y, w, h)
                .style(DonutButton.Style.DANGER)
                .tooltip(Tooltip.create(Component.literal("Clear tracked blocks")))
                .build());
    }

    @Override
    protected Component keyButtonLabel() {
        return BaseCoverupKeyLabels.describe(cfg);
    }

    @Override
    protected void writeCapturedKey(String inputType, int value) {
        // Type and value form a pair: describe treats value as a zero-based mouse button when the
        // type is "MOUSE", and as a GLFW key code otherwise.
        cfg.highlightInputType = inputType;
        cfg.highlightKeyValue = value;
        ConfigManager.markDirty();
    }

    @Override
    protected void onBeforeClose() {
        // Leaves capture mode, normalizes, then marks dirty, so a half-finished capture is dropped
        // and the stored section is the normalized one.
        capturingKey = false;
        cfg.normalize();
        ConfigManager.markDirty();
    }
}
