/*
 * Settings card with one toggle for arrow drop prevention. The toggle writes straight to the
 * shared SpawnerHudConfig and marks the config dirty on each change.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.SpawnerHudConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SpawnerHudScreen extends SettingsCardScreen {
    public SpawnerHudScreen(Screen parent) {
        super(parent, Component.literal("Spawner Optimizer"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Improves your interactions with spawners");
    }

    @Override
    protected void defineRows() {
        // Fetched once when the rows are defined, and both toggle lambdas capture this instance.
        SpawnerHudConfig cfg = ConfigManager.get().spawnerHud;
        rowOption("Arrow drop prevention", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h,
                        () -> cfg.arrowDropPrevention,
                        v -> {
                            cfg.arrowDropPrevention = v;
                            ConfigManager.markDirty();
                        }));
    }

    @Override
    protected void onBeforeClose() {
        // Marks the config dirty again on close, even if the toggle was never changed.
        ConfigManager.markDirty();
    }
}
