/*
 * Settings card for the map-art collection feature, bound to the artCollector section of the
 * shared config. It lays out three full-width rows: a key-capture button, a button that opens the
 * colour picker for the highlight tint, and an on/off switch for slot highlighting. Each change
 * writes straight into that config object and calls ConfigManager.markDirty. The base class calls
 * keyButtonLabel for the key button's text and writeCapturedKey once a key or mouse button is
 * captured. On close the section is normalized, then marked dirty once more.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ArtCollectorConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.framework.KeyCaptureCardScreen;
import velnovia.modid.gui.widgets.DonutButton;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ArtCollectorSettingsScreen extends KeyCaptureCardScreen {
    /**
     * A reference taken from ConfigManager.get(), so every write below changes the live config
     * object that the feature itself reads.
     */
    private final ArtCollectorConfig cfg;

    public ArtCollectorSettingsScreen(Screen parent) {
        super(parent, Component.literal("Art Collector"));
        this.cfg = ConfigManager.get().artCollector;
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Allows you to save map arts");
    }

    @Override
    protected void defineRows() {
        rowFull((x, y, w, h) -> buildKeyButton(x, y, w, h, Tooltip.create(Component.literal(
                "When holding a map, press this key to add or remove the map from your collection"))));
        rowFull((x, y, w, h) -> DonutButton
                .builder(Component.literal("Pick highlight color…"), b -> {
                    if (minecraft != null) {
                        // The setter keeps the stored alpha byte and replaces only the low 24 RGB
                        // bits; for example, stored 0x80112233 with picked 0xFFAABB becomes
                        // 0x80FFAABB.
                        McCompat.setScreen(minecraft, new ColorPickerScreen(this, "Highlight color",
                                () -> cfg.highlightColorArgb,
                                rgb -> cfg.highlightColorArgb = (cfg.highlightColorArgb & 0xFF000000) | (rgb & 0xFFFFFF),
                                ConfigManager::markDirty));
                    }
                })
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component
                        .literal("Tint color for maps in slots that match a saved map art")))
                .build());
        rowFull((x, y, w, h) -> DonutButton
                .builder(highlightToggleLabel(), b -> {
                    // A null Boolean counts as off, so the first press on an unset value turns
                    // highlighting on and stores a real value.
                    boolean on = cfg.highlightSavedMapsInInventory != null && cfg.highlightSavedMapsInInventory;
                    cfg.highlightSavedMapsInInventory = !on;
                    // The label is rebuilt from the new value so the button text always matches
                    // the stored state.
                    b.setMessage(highlightToggleLabel());
                    ConfigManager.markDirty();
                })
                .bounds(x, y, w, h)
                .tooltip(Tooltip.create(Component
                        .literal("When on, maps you already saved are tinted in inventories.")))
                .build());
    }

    @Override
    protected Component keyButtonLabel() {
        return ArtCollectorKeyLabels.describe(cfg);
    }

    @Override
    protected void writeCapturedKey(String inputType, int value) {
        cfg.toggleInputType = inputType;
        cfg.toggleKeyValue = value;
        ConfigManager.markDirty();
    }

    @Override
    protected void onBeforeClose() {
        // Leaves capture mode so a pending key capture does not outlive the screen; normalize runs
        // before the final markDirty so the flagged state is the normalized one.
        capturingKey = false;
        cfg.normalize();
        ConfigManager.markDirty();
    }

    private Component highlightToggleLabel() {
        // Same null-as-off rule as the click handler, so the label and the toggle agree on an
        // unset value.
        boolean on = cfg.highlightSavedMapsInInventory != null && cfg.highlightSavedMapsInInventory;
        return Component.literal(on ? "Slot highlight: On" : "Slot highlight: Off");
    }
}
