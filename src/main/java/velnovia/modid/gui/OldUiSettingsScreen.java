/*
 * Builds the Old UI settings card: five toggles, one each for the scoreboard, chat, tab, nametags
 * and private messages, plus a full-width button into the scoreboard layout editor. Each toggle
 * reads and writes a boolean on the config object fetched when the rows are defined, and marks the
 * config dirty on every change.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.OldUiConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class OldUiSettingsScreen extends SettingsCardScreen {

    public OldUiSettingsScreen(Screen parent) {
        super(parent, Component.literal("Old UI's"));
    }

    @Override
    protected Component subtitle() {
        return Component.literal("Restore the original DonutSMP UI's");
    }

    @Override
    protected void defineRows() {
        OldUiConfig cfg = ConfigManager.get().oldUi;

        rowOption("Old scoreboard", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h, () -> cfg.scoreboard,
                        v -> { cfg.scoreboard = v; ConfigManager.markDirty(); }));

        rowOption("Old chat", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h, () -> cfg.chat,
                        v -> { cfg.chat = v; ConfigManager.markDirty(); }));

        rowOption("Old tab", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h, () -> cfg.tab,
                        v -> { cfg.tab = v; ConfigManager.markDirty(); }));

        rowOption("Old nametags", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h, () -> cfg.nameTag,
                        v -> { cfg.nameTag = v; ConfigManager.markDirty(); }));

        rowOption("Old private messages", (x, y, w, h) ->
                ToggleButton.forSettings(x, y, w, h, () -> cfg.privateMessages,
                        v -> { cfg.privateMessages = v; ConfigManager.markDirty(); }));

        // The layout editor gets this screen as its parent, and its onClose returns here; no
        // screen change happens while the client reference is null.
        rowFull((x, y, w, h) -> DonutButton
                .builder(Component.literal("Edit scoreboard layout & size"), b -> {
                    if (minecraft != null) {
                        McCompat.setScreen(minecraft, new OldUiScoreboardLayoutScreen(this));
                    }
                }).bounds(x, y, w, h).build());
    }

    @Override
    protected void onBeforeClose() {
        // Marks dirty on every close, whether or not a toggle changed.
        ConfigManager.markDirty();
    }
}
