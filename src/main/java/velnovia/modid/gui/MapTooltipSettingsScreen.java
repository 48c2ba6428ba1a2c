/*
 * Builds the map tooltip settings card with a single toggle bound to the map tooltip config.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.MapTooltipConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MapTooltipSettingsScreen extends SettingsCardScreen {

    public MapTooltipSettingsScreen(Screen parent) {
        super(parent, Component.literal("Map Tooltips"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Shows a preview of map arts");
    }

    @Override
    protected void defineRows() {
        MapTooltipConfig cfg = ConfigManager.get().mapTooltip;
        // The toggle is inverted against the field: it shows on while showArtInTooltip is false,
        // and switching it on sets that field to false.
        rowOption("Show map in slot", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h,
                        () -> !cfg.showArtInTooltip,
                        v -> { cfg.showArtInTooltip = !v; ConfigManager.markDirty(); }));
    }

    @Override
    protected void onBeforeClose() {
        // Marks dirty on every close, whether or not the toggle changed.
        ConfigManager.markDirty();
    }
}
