package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.VelnoViaConfig;
import velnovia.modid.feature.basecoverup.BaseCoverupManager;
import velnovia.modid.feature.server.DonutSmpServer;
import velnovia.modid.gui.framework.DonutScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.GearIconButton;
import velnovia.modid.gui.widgets.ToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * The main VelnoVia menu: a searchable list of features, each with an on/off
 * toggle, a settings cog and an optional extra button.
 */
public final class VelnoViaScreen extends Screen implements DonutScreen {
    private static final int ABS_MIN_ROW_PITCH = 26;
    private static final int MAX_ROW_PITCH = 36;
    private static final int FEATURE_SCROLLBAR_W = 5;
    private static final int SCROLLBAR_RIGHT_MARGIN = 8;
    private static final int GEAR_SCROLLBAR_GAP = 4;
    private static final int AUX_BTN_GAP = 4;
    private static final int GEAR_SIZE = 18;
    /** Minimum width of the standalone button left of the cog. */
    private static final int AUX_BTN_W = 34;
    private static final int TOGGLE_W = 56;
    private static final int SHARE_IMPORT_W = 100;
    private static final int RESTRICT_TOGGLE_W = 38;
    private static final int APPEARANCE_W = 82;
    private static final int FOOTER_LEFT_INSET = 14;
    private static final int FOOTER_BTN_H = 20;
    private static final int PANEL_WIDTH = 420;
    private static final int PANEL_MAX_HEIGHT = 480;
    private static final int HEADER_ZONE = 54;
    private static final int FOOTER_BAND = 44;
    private static final int LIST_FOOTER_GAP = 2;
    private static final int HEADER_TITLE_ZONE = 28;
    private static final float HEADER_ALLOW_SCALE = 0.72F;
    /** Extra gap between two wrapped description lines (on top of font height). */
    private static final int DESCRIPTION_LINE_GAP = 1;

    private final Screen parent;
    private EditBox featureSearch;
    private DonutButton closeButton;
    private DonutButton themeButton;
    private DonutButton shareImportButton;
    private ToggleButton restrictToggle;

    /**
     * One feature row: on/off toggle, heading, settings entry-point and optional auxiliary action.
     */
    private final class Feature {
        final String title;
        final String subtitle;
        /** Extra search terms (not shown). */
        final String[] aliases;
        final BooleanSupplier enabled;
        final java.util.function.Consumer<Boolean> setEnabled;
        final Function<Screen, Screen> settings;
        /** Tooltip for the cog button. */
        final String settingsTooltip;
        /** When non-null, a second button (e.g. 'Logs') that opens this screen. */
        final String auxLabel;
        final String auxTooltip;
        final Function<Screen, Screen> aux;
        /**
         * True for features meant for DonutSMP only. A red warning glyph is
         * drawn next to the title when DonutSmpServer reports an off-server warning.
         */
        final boolean donutSmpOnly;
        /** Per-row widgets, kept so we can show/hide them when the list filters. */
        ToggleButton toggle;
        GearIconButton gear;
        DonutButton auxButton;
        boolean visible = true;

        Feature(String title, String subtitle, String[] aliases, BooleanSupplier enabled,
                java.util.function.Consumer<Boolean> setEnabled,
                Function<Screen, Screen> settings, String settingsTooltip,
                String auxLabel, String auxTooltip,
                Function<Screen, Screen> aux, boolean donutSmpOnly) {
            this.title = title;
            this.subtitle = subtitle;
            this.aliases = aliases;
            this.enabled = enabled;
            this.setEnabled = setEnabled;
            this.settings = settings;
            this.settingsTooltip = settingsTooltip;
            this.auxLabel = auxLabel;
            this.auxTooltip = auxTooltip;
            this.aux = aux;
            this.donutSmpOnly = donutSmpOnly;
        }
    }

    private final List<Feature> features = new ArrayList<>();
    /** Panel and list geometry, computed in computeGeometry(). */
    private int panelW, panelH, cardX, cardY, contentTop, viewportHeight;
    private int featureRowPitch = MAX_ROW_PITCH;
    private int featureListVisibleHeight;
    private int rowControlHeight = 18;
    private int featureScroll;
    private int maxFeatureScroll;
    private boolean draggingFeatureScrollbar;
    private int featureScrollbarGrabOffset;

    public VelnoViaScreen(Screen parent) {
        super(Component.literal("VelnoVia"));
        this.parent = parent;
    }

    /**
     * The screen to return to when this one closes.
     */
    public Screen parent() {
        return parent;
    }

    private void buildFeatures() {
        VelnoViaConfig cfg = ConfigManager.get();
        features.clear();
        features.add(new Feature("Drop Confirmation",
                "Prevents dropping valuable items",
                new String[] {"drop", "confirm", "whitelist", "item", "protect"},
                () -> cfg.dropConfirm.enabled,
                v -> {
                    cfg.dropConfirm.enabled = v;
                    ConfigManager.markDirty();
                },
                DropConfirmScreen::new, "Drop Confirmation settings",
                null, null, null, false));
        // DonutSMP-only.
        features.add(new Feature("Pay Confirmation",
                "Prevents accidentally sending large payments",
                new String[] {"pay", "money", "balance", "confirm"},
                () -> cfg.payConfirm.enabled,
                v -> {
                    cfg.payConfirm.enabled = v;
                    ConfigManager.markDirty();
                },
                PayConfirmScreen::new, "Pay Confirmation settings",
                null, null, null, true));
        features.add(new Feature("Art Collector",
                "Allows you to save map arts",
                new String[] {"art", "map", "collector", "copy", "saved"},
                () -> cfg.artCollector.enabled,
                v -> {
                    cfg.artCollector.enabled = v;
                    ConfigManager.markDirty();
                },
                ArtCollectorSettingsScreen::new, "Art Collector settings",
                "Maps", "Saved map art collection", ArtCollectorScreen::new, true));
        features.add(new Feature("Elytra Durability Alert",
                "Warns you when your elytra has low durability",
                new String[] {"elytra", "durability", "glid", "wing", "fly"},
                () -> cfg.elytraDurability.enabled,
                v -> {
                    cfg.elytraDurability.enabled = v;
                    ConfigManager.markDirty();
                },
                ElytraDurabilityScreen::new, "Elytra Durability Alert settings",
                null, null, null, false));
        // DonutSMP-only.
        features.add(new Feature("Payment Tracker",
                "Stacks incoming payments",
                new String[] {"payment", "tracker", "stack", "paid", "incoming", "receive"},
                () -> cfg.paymentTracker.enabled,
                v -> {
                    cfg.paymentTracker.enabled = v;
                    ConfigManager.markDirty();
                },
                PaymentTrackerScreen::new, "Payment Tracker settings",
                null, null, null, true));
        // Also DonutSMP-only.
        features.add(new Feature("Payment Logger",
                "Logs incoming and outgoing payments",
                new String[] {"payment", "logger", "log", "logs", "history", "paid", "outgoing", "incoming", "export"},
                () -> cfg.paymentLogger.enabled,
                v -> {
                    cfg.paymentLogger.enabled = v;
                    ConfigManager.markDirty();
                },
                PaymentLoggerScreen::new, "Payment Logger settings",
                "Logs", "Browse logged payments", PaymentLogScreen::new, true));
        features.add(new Feature("Map Tooltips",
                "Shows a preview of map arts",
                new String[] {"map", "tooltip", "auction", "preview", "art"},
                () -> cfg.mapTooltip.enabled,
                v -> {
                    cfg.mapTooltip.enabled = v;
                    ConfigManager.markDirty();
                },
                MapTooltipSettingsScreen::new, "Map Tooltips settings",
                null, null, null, false));
        features.add(new Feature("Shulker Tooltips",
                "Shows a content preview of shulkers",
                new String[] {"shulker", "storage", "box", "tooltip", "preview", "content"},
                () -> cfg.shulkerTooltip.enabled,
                v -> {
                    cfg.shulkerTooltip.enabled = v;
                    ConfigManager.markDirty();
                },
                ShulkerTooltipSettingsScreen::new, "Shulker Tooltips settings",
                null, null, null, false));
        // DonutSMP-only.
        features.add(new Feature("Spawner Optimizer",
                "Improves your interactions with spawners",
                new String[] {"spawner", "grind", "farm", "mob", "generator", "optimizer"},
                () -> cfg.spawnerHud.enabled,
                v -> {
                    cfg.spawnerHud.enabled = v;
                    ConfigManager.markDirty();
                },
                SpawnerHudScreen::new, "Spawner Optimizer settings",
                null, null, null, true));
        // DonutSMP-only.
        features.add(new Feature("Stats Viewer",
                "Shows the stats of players above their head",
                new String[] {"stats", "viewer", "donut", "smp", "api", "money", "kills"},
                () -> cfg.statsViewer.enabled,
                v -> {
                    cfg.statsViewer.enabled = v;
                    ConfigManager.markDirty();
                },
                StatsViewerScreen::new, "Stats Viewer settings",
                null, null, null, true));
        // DonutSMP-only.
        features.add(new Feature("Old UI's",
                "Restore the original DonutSMP UI's",
                new String[] {"old", "ui", "scoreboard", "sidebar", "classic", "legacy"},
                () -> cfg.oldUi.enabled,
                v -> {
                    cfg.oldUi.enabled = v;
                    ConfigManager.markDirty();
                },
                OldUiSettingsScreen::new, "Old UI settings",
                null, null, null, true));
        features.add(new Feature("Base Coverup",
                "Helps you better hide your base",
                new String[] {"base", "coverup", "cover", "hide", "terrain", "restore", "dig", "hole"},
                () -> cfg.baseCoverup.enabled,
                v -> {
                    // Remember the previous state so the reset below runs only on an off-to-on
                    // change. It does not run when the value is set to on again.
                    boolean wasEnabled = cfg.baseCoverup.enabled;
                    cfg.baseCoverup.enabled = v;
                    // Turning the feature on starts cleanly: clear any earlier
                    // coverup state and progress announcements.
                    if (!wasEnabled && v) {
                        BaseCoverupManager.clearAll();
                        BaseCoverupManager.resetProgressAnnouncements();
                    }
                    ConfigManager.markDirty();
                },
                BaseCoverupSettingsScreen::new, "Base Coverup settings",
                null, null, null, false));
        // Not DonutSMP-only. The Creators button sits left of the cog and
        // opens the tracked-creator list.
        features.add(new Feature("Livestream Notifier",
                "Notifies you when a streamer goes live",
                new String[] {"livestream", "live", "twitch", "youtube", "tiktok", "stream", "notify", "creator"},
                () -> cfg.livestreamNotifier.enabled,
                v -> {
                    cfg.livestreamNotifier.enabled = v;
                    ConfigManager.markDirty();
                },
                LivestreamNotifierScreen::new, "Livestream Notifier settings",
                "Creators", "Manage tracked creators", LivestreamCreatorsScreen::new, false));
    }

    /**
     * Whether a (lowercased) feature query matches this feature: some word of
     * the title, subtitle or aliases starts with the query, or the combined
     * text contains it.
     */
    private static boolean featureMatches(String query, Feature f) {
        // An empty query shows every feature.
        if (query.isEmpty()) return true;
        StringBuilder sb = new StringBuilder(f.title).append(' ').append(f.subtitle);
        for (String a : f.aliases) sb.append(' ').append(a);
        String target = sb.toString().toLowerCase(java.util.Locale.ROOT);
        // Prefer a word that starts with the query; otherwise fall back to a plain substring match.
        for (String token : target.split("[\\s\"]+")) {
            if (!token.isEmpty() && token.startsWith(query)) return true;
        }
        // The substring fallback also matches text that spans word boundaries, such as "drop
        // conf".
        return target.contains(query);
    }

    /** Compute panel/list/footer geometry. */
    private void computeGeometry() {
        // Leave at least 20px on each side. On very narrow windows this goes below the 420px
        // design width.
        panelW = Math.min(PANEL_WIDTH, width - 40);
        panelH = Math.min(PANEL_MAX_HEIGHT, height - 8);
        cardX = (width - panelW) / 2;
        // Keep the panel at least 8px from the top edge when the window is shorter than the panel.
        cardY = Math.max(8, (height - panelH) / 2);
        contentTop = cardY + HEADER_ZONE;
        // The list gets whatever is left between the 54px header (title plus search box) and the
        // 44px footer.
        viewportHeight = panelH - HEADER_ZONE - FOOTER_BAND;
        computeListLayout();
    }

    /**
     * Pick the feature row pitch (at most 36px) and visible row count from the available list height
     * ({@link #viewportHeight} minus a small gap above the footer).
     */
    private void computeListLayout() {
        // The pitch must fit the two-line text block (title, gap, subtitle) plus 4px padding, and
        // never drop below 26px. With a 9px font this is 9*2+1+4 = 23, so the 26px floor applies.
        int minPitch = Math.max(ABS_MIN_ROW_PITCH, font.lineHeight * 2 + DESCRIPTION_LINE_GAP + 4);
        // Keep at least one row of height even when the window is very short, so the later
        // divisions never divide by zero.
        int listAvail = Math.max(minPitch, viewportHeight - LIST_FOOTER_GAP);
        // At least one row, so listAvail / maxRows on the next line is always defined.
        int maxRows = Math.max(1, listAvail / minPitch);
        // Spread the spare height evenly over the rows, but keep the pitch between the font-based
        // minimum and 36px. Example: 382px available with a 26px minimum gives 14 rows, 382 / 14 =
        // 27px each.
        int pitch = Mth.clamp(listAvail / maxRows, minPitch, MAX_ROW_PITCH);
        // The row count is recomputed from the clamped pitch. When the pitch hits the 36px cap,
        // more rows fit than maxRows; when it hits the minimum, the count stays the same.
        int rows = listAvail / pitch;
        // The visible height is a whole number of rows, so the list never shows a partial row at
        // its bottom edge. Any leftover pixels sit between the list and the footer.
        int visibleH = rows * pitch;
        featureRowPitch = pitch;
        featureListVisibleHeight = visibleH;
        // Compact rows (32px or less) get 16px controls. Taller rows get 18px, matching the cog
        // size.
        rowControlHeight = pitch <= 32 ? 16 : 18;
    }

    private int featureListClipBottom() {
        return contentTop + featureListVisibleHeight;
    }

    private int featureListClipHeight() {
        return featureListVisibleHeight;
    }

    private int footerTopY() {
        return cardY + panelH - FOOTER_BAND;
    }

    private int footerButtonY() {
        return footerTopY() + (FOOTER_BAND - FOOTER_BTN_H) / 2;
    }

    /**
     * Left edge of the 'Share or Import' button, right-aligned in the footer.
     */
    private int shareImportX() {
        return cardX + panelW - FOOTER_LEFT_INSET - SHARE_IMPORT_W;
    }

    /**
     * Y of the header's 'Allow Other Servers' toggle, vertically centred in
     * the header title band.
     */
    private int headerControlY() {
        int headerMid = cardY + (HEADER_TITLE_ZONE / 2);
        // Centre a 20px-tall control on the title band's midline, shifted down 1px to line up with
        // the title text.
        return headerMid - (FOOTER_BTN_H / 2) + 1;
    }

    /**
     * Left edge of the header's 'Allow Other Servers' toggle, right-aligned
     * in the panel.
     */
    private int restrictToggleX() {
        return cardX + panelW - 14 - RESTRICT_TOGGLE_W;
    }

    public void reloadAfterSettingsImport() {
        // Keep the current search text across the rebuild. clearWidgets and init recreate the
        // search box empty.
        String search = featureSearch != null ? featureSearch.getValue() : "";
        clearWidgets();
        init();
        if (featureSearch != null) {
            // setValue fires the responder, so the restored filter is re-applied to the rebuilt
            // rows.
            featureSearch.setValue(search);
        }
    }

    /**
     * Left edge of the ON/OFF toggle column. Fixed so every toggle starts at
     * the same x in every row.
     */
    private int toggleColumnX() {
        return cardX + 14;
    }

    private int featureScrollbarX() {
        return cardX + panelW - SCROLLBAR_RIGHT_MARGIN - FEATURE_SCROLLBAR_W;
    }

    /**
     * The cog column sits left of the scrollbar, with a gap between them.
     */
    private int featureGearColumnX() {
        return featureScrollbarX() - GEAR_SCROLLBAR_GAP - GEAR_SIZE;
    }

    /** Width of a row's standalone action button (wide enough for its label). */
    private int auxButtonWidth(Feature f) {
        if (f.auxLabel == null) return AUX_BTN_W;
        // The button grows to fit its label plus 12px padding, but is never narrower than 34px.
        return Math.max(AUX_BTN_W, font.width(f.auxLabel) + 12);
    }

    /**
     * Left edge of the standalone action button (Logs / Maps / Creators) where
     * present, just left of the cog, so the buttons' right edges line up in
     * every row.
     */
    private int auxButtonX(int buttonWidth) {
        // The button's x depends on its own width, so every row's aux button ends 4px left of the
        // cog and the right edges line up.
        return featureGearColumnX() - AUX_BTN_GAP - buttonWidth;
    }

    private int featureDescriptionX() {
        // The text starts 8px past the fixed toggle column, so the same x works for every row.
        return toggleColumnX() + TOGGLE_W + 8;
    }

    private int rowControlY(int rowTopY) {
        return rowTopY + (featureRowPitch - rowControlHeight) / 2;
    }

    private int gearControlY(int rowTopY) {
        return rowTopY + (featureRowPitch - GEAR_SIZE) / 2;
    }

    private int featureRowTitleY(int rowTopY) {
        int block = font.lineHeight * 2 + DESCRIPTION_LINE_GAP;
        // Centre the two-line title and subtitle block vertically in the row.
        return rowTopY + (featureRowPitch - block) / 2;
    }

    private int featureRowSubtitleY(int rowTopY) {
        return featureRowTitleY(rowTopY) + font.lineHeight + DESCRIPTION_LINE_GAP;
    }

    private void recomputeScrollBounds() {
        // Total content height counts only visible (search-matched) rows.
        int total = visibleFeatureCount() * featureRowPitch;
        // Zero when everything fits. The scrollbar, drag and wheel handling are all gated on this
        // being above zero.
        maxFeatureScroll = Math.max(0, total - featureListVisibleHeight);
        featureScroll = Mth.clamp(featureScroll, 0, maxFeatureScroll);
    }

    /** Position every visible feature row's controls (called on init, search and scroll). */
    private void layoutFeatureRows() {
        // Bounds must be recomputed first. A search can shrink the list so the old scroll offset
        // would point past the end.
        recomputeScrollBounds();
        int gearX = featureGearColumnX();
        int tx = toggleColumnX();
        int clipBottom = featureListClipBottom();
        int idx = 0;
        for (Feature f : features) {
            if (!f.visible) continue;
            // Rows stack by their index among visible features only. Filtered-out rows take no
            // space, and scrolling shifts every row up by featureScroll pixels.
            int rowTop = contentTop + idx * featureRowPitch - featureScroll;
            int cy = rowControlY(rowTop);
            int gearY = gearControlY(rowTop);
            // A row's controls count as in view only while they lie wholly inside the clip band.
            // Controls cut off by the band's edges are deactivated so they can't be clicked through
            // the clipped area.
            boolean inView = cy >= contentTop && cy + rowControlHeight <= clipBottom;
            f.toggle.setRectangle(TOGGLE_W, rowControlHeight, tx, cy);
            f.toggle.active = inView;
            f.gear.setRectangle(GEAR_SIZE, GEAR_SIZE, gearX, gearY);
            f.gear.active = gearY >= contentTop && gearY + GEAR_SIZE <= clipBottom;
            if (f.auxButton != null) {
                int auxW = auxButtonWidth(f);
                f.auxButton.setRectangle(auxW, rowControlHeight, auxButtonX(auxW), cy);
                f.auxButton.active = inView;
            }
            idx++;
        }
        // Footer buttons follow the fixed panel geometry (bottom fixed).
        int btnY = footerButtonY();
        if (closeButton != null) {
            closeButton.setPosition(cardX + (panelW - 100) / 2, btnY);
        }
        if (themeButton != null) {
            themeButton.setPosition(cardX + FOOTER_LEFT_INSET, btnY);
        }
        if (shareImportButton != null) {
            shareImportButton.setPosition(shareImportX(), btnY);
        }
        if (restrictToggle != null) {
            restrictToggle.setPosition(restrictToggleX(), headerControlY());
        }
    }

    @Override
    protected void init() {
        // Refresh the server state before rows are built and drawn, so the off-server warning
        // glyphs reflect the current connection.
        DonutSmpServer.update();
        // Geometry must come first. Every widget position below is derived from cardX, cardY,
        // panelW and contentTop.
        computeGeometry();
        // Rebuilding clears the list, so repeated init calls (resize, settings import) never
        // duplicate rows.
        buildFeatures();

        // Header search box that filters the feature list.
        featureSearch = new EditBox(font, cardX + 14, cardY + 30, panelW - 28, 18,
                Component.literal("features"));
        featureSearch.setMaxLength(64);
        featureSearch.setHint(Component.literal("Search features…"));
        // Any edit resets scrolling to the top, so the first matching row is always in view after
        // filtering.
        featureSearch.setResponder(s -> {
            featureScroll = 0;
            updateFeatureRowVisibility();
        });
        addRenderableWidget(featureSearch);

        // One row per feature: toggle on the left + a settings cog on the right.
        for (Feature f : features) {
            // The y values here are placeholders. layoutFeatureRows, reached through
            // updateFeatureRowVisibility at the end of init, sets the real row positions.
            f.toggle = new ToggleButton(toggleColumnX(), contentTop,
                    TOGGLE_W, rowControlHeight, f.enabled, f.setEnabled);
            addRenderableWidget(f.toggle);

            // Settings cog at the right of the row.
            f.gear = new GearIconButton(featureGearColumnX(), contentTop, GEAR_SIZE, () -> {
                // Settings screens get this screen as their parent, so closing them returns here.
                if (minecraft != null) McCompat.setScreen(minecraft, f.settings.apply(this));
            }).tooltip(Tooltip.create(Component.literal(f.settingsTooltip)));
            addRenderableWidget(f.gear);

            // Optional auxiliary action (Logs / Maps / Creators), just left
            // of the cog.
            if (f.aux != null) {
                f.auxButton = DonutButton.builder(Component.literal(f.auxLabel), b -> {
                    if (minecraft != null) McCompat.setScreen(minecraft, f.aux.apply(this));
                }).bounds(auxButtonX(auxButtonWidth(f)), contentTop, auxButtonWidth(f), rowControlHeight).tooltip(Tooltip.create(Component.literal(f.auxTooltip))).build();
                addRenderableWidget(f.auxButton);
            }
        }

        // Footer buttons: Close centered, Theme bottom-left.
        int btnY = footerButtonY();
        closeButton = DonutButton.builder(Component.literal("Close"),
                btn -> onClose()).bounds(cardX + (panelW - 100) / 2, btnY, 100, FOOTER_BTN_H).style(DonutButton.Style.PRIMARY).silent().build(); // play the close sound ourselves
        addRenderableWidget(closeButton);
        themeButton = DonutButton.builder(
                Component.literal("Appearance"),
                btn -> {
                    if (minecraft != null) McCompat.setScreen(minecraft, new ThemeScreen(this));
                }).bounds(cardX + FOOTER_LEFT_INSET, btnY, APPEARANCE_W, FOOTER_BTN_H).tooltip(Tooltip.create(Component.literal("Change the appearance of the mods menu"))).build();
        addRenderableWidget(themeButton);
        // Share / import settings, bottom-right.
        shareImportButton = DonutButton.builder(
                Component.literal("Share or Import"),
                btn -> {
                    if (minecraft != null) McCompat.setScreen(minecraft, new ShareOrImportScreen(this));
                }).bounds(shareImportX(), btnY, SHARE_IMPORT_W, FOOTER_BTN_H).build();
        addRenderableWidget(shareImportButton);

        // 'Allow Other Servers' toggle in the top-right of the header.
        restrictToggle = new ToggleButton(restrictToggleX(), headerControlY(), RESTRICT_TOGGLE_W, 20, () -> ConfigManager.get().allowRestrictedEverywhere,
                v -> {
                    ConfigManager.get().allowRestrictedEverywhere = v;
                    ConfigManager.markDirty();
                });
        restrictToggle.setTooltip(Tooltip.create(Component.literal("Warning! If you turn this on all features with the ⚠ symbol will be enabled on other servers. These features are meant for DonutSMP only.")));
        addRenderableWidget(restrictToggle);

        // Apply the current filter and lay out all rows once every widget exists.
        updateFeatureRowVisibility();
    }

    /**
     * Re-apply the search filter: show only matching feature rows and collapse the gaps.
     */
    private void updateFeatureRowVisibility() {
        // The query is lowercased with ROOT and trimmed to match the lowercased target in
        // featureMatches. Leading or trailing spaces never hide every row.
        String q = featureSearch.getValue().toLowerCase(java.util.Locale.ROOT).trim();
        for (Feature f : features) {
            boolean show = featureMatches(q, f);
            f.visible = show;
            // The widgets may still be null when this runs before init has created them, hence the
            // checks.
            if (f.toggle != null) f.toggle.visible = show;
            if (f.gear != null) f.gear.visible = show;
            if (f.auxButton != null) f.auxButton.visible = show;
        }
        layoutFeatureRows();
    }

    private int visibleFeatureCount() {
        int n = 0;
        for (Feature f : features) {
            if (f.visible) n++;
        }
        return n;
    }

    private boolean isOverFeatureScrollbar(int mx, int my) {
        return maxFeatureScroll > 0 && GuiHelper.isInside(mx, my, featureScrollbarX(), contentTop, FEATURE_SCROLLBAR_W, featureListClipHeight());
    }

    private GuiHelper.VerticalScrollbarMetrics featureScrollbarMetrics() {
        int contentH = visibleFeatureCount() * featureRowPitch;
        return GuiHelper.verticalScrollbarMetrics(contentTop, featureListClipHeight(), featureScroll, maxFeatureScroll, featureListClipHeight(), contentH);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean handled = false;
        // Only the left button interacts with the scrollbar, and only when the list can actually
        // scroll.
        if (maxFeatureScroll > 0 && event.button() == 0) {
            int mx = (int) event.x();
            int my = (int) event.y();
            if (isOverFeatureScrollbar(mx, my)) {
                GuiHelper.VerticalScrollbarMetrics metrics = featureScrollbarMetrics();
                // A press on the thumb starts a drag. A press elsewhere on the track is consumed
                // but does not move the list.
                if (GuiHelper.isMouseOverVerticalThumb(my, metrics)) {
                    draggingFeatureScrollbar = true;
                    // Store where inside the thumb the press landed, so dragging keeps that point
                    // under the cursor instead of snapping the thumb's top to the mouse.
                    featureScrollbarGrabOffset = my - metrics.thumbY();
                }
                // Clicks on the scrollbar are consumed so they never reach the widgets underneath.
                handled = true;
            }
        }
        if (!handled) {
            handled = super.mouseClicked(event, doubleClick);
        }
        // Drop the search box's focus when the click lands outside it.
        GuiHelper.clearEditFocusIfClickOutside(this, event);
        return handled;
    }

    private void applyFeatureScrollFromMouseY(int mouseY) {
        featureScroll = GuiHelper.scrollOffsetFromThumbDrag(mouseY, featureScrollbarGrabOffset, featureScrollbarMetrics(), maxFeatureScroll);
        layoutFeatureRows();
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drags continue only while a thumb drag started in mouseClicked is active, and only while
        // the list is still scrollable.
        if (draggingFeatureScrollbar && event.button() == 0 && maxFeatureScroll > 0) {
            applyFeatureScrollFromMouseY((int) event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) {
            // Any left-button release ends a scrollbar drag, even one released outside the bar.
            draggingFeatureScrollbar = false;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel scrolling works anywhere over the list area, not just on the scrollbar, and only
        // when there is something to scroll.
        if (GuiHelper.isInside((int) mouseX, (int) mouseY, cardX + 1, contentTop, panelW - 2, featureListClipHeight()) && maxFeatureScroll > 0) {
            // One wheel notch moves exactly one row, clamped to the range 0 to maxFeatureScroll.
            int step = featureRowPitch;
            if (scrollY > 0) {
                featureScroll = Math.max(0, featureScroll - step);
            } else if (scrollY < 0) {
                featureScroll = Math.min(maxFeatureScroll, featureScroll + step);
            }
            layoutFeatureRows();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, Theme.OVERLAY);
        GuiHelper.drawCard(graphics, cardX, cardY, panelW, panelH, Theme.CARD_BG, Theme.CARD_BORDER);
        drawHeader(graphics);

        // Header toggle, drawn outside the scrolling list.
        if (restrictToggle != null) restrictToggle.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // Search box pinned above the feature list.
        featureSearch.extractRenderState(graphics, mouseX, mouseY, partialTick);

        int clipX = cardX + 8;
        int clipY = contentTop;
        int clipRight = cardX + panelW - 8;
        int clipBottom = featureListClipBottom();
        // Everything drawn until disableScissor is clipped to the list band. Rows scrolled partly
        // out are cut at the header and footer edges.
        graphics.enableScissor(clipX, clipY, clipRight, clipBottom);

        int textX = featureDescriptionX();
        for (Feature f : features) {
            if (!f.visible) {
                continue;
            }
            int cy = f.toggle.getY();
            // Recover the row's top from the toggle's y by undoing the centring offset in
            // rowControlY. This relies on layoutFeatureRows having placed every visible toggle
            // with the current pitch and control height.
            int rowTop = cy - (featureRowPitch - rowControlHeight) / 2;
            // Skip rows that are fully above or below the clipped list area. Rows that are partly
            // visible are still drawn, and the scissor trims them.
            if (rowTop + featureRowPitch <= contentTop || rowTop >= clipBottom) {
                continue;
            }
            int titleY = featureRowTitleY(rowTop);
            // Text must stop before the leftmost control in the row: the aux button when present,
            // otherwise the cog.
            int controlLeft = f.auxButton != null ? auxButtonX(auxButtonWidth(f)) : featureGearColumnX();
            // At least 10px, so ellipsizing still gets a positive width on very narrow panels.
            int textMaxW = Math.max(10, controlLeft - 6 - textX);
            boolean showWarn = f.donutSmpOnly && DonutSmpServer.showOffServerWarning();
            // Leave room for the trailing warning glyph so it never runs under the controls.
            int titleMaxW = showWarn ? Math.max(10, textMaxW - font.width("⚠ ")) : textMaxW;
            String title = GuiHelper.ellipsize(font, f.title, titleMaxW);
            graphics.text(font, Component.literal(title), textX, titleY, Theme.TEXT_PRIMARY, false);
            if (showWarn) {
                int warnX = textX + font.width(title) + 4;
                graphics.text(font, Component.literal("⚠"), warnX, titleY, Theme.DANGER, false);
            }
            // Ellipsize the description so it never runs under the cog/action controls
            // (the fixed toggle column is left of the text start, so it never clips).
            String subtitle = GuiHelper.ellipsize(font, f.subtitle, textMaxW);
            graphics.text(font, Component.literal(subtitle), textX, featureRowSubtitleY(rowTop), Theme.TEXT_SUBTLE, false);
            f.toggle.extractRenderState(graphics, mouseX, mouseY, partialTick);
            f.gear.extractRenderState(graphics, mouseX, mouseY, partialTick);
            if (f.auxButton != null) f.auxButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }

        graphics.disableScissor();
        // The footer band is drawn after the scissor is released so it covers the list's bottom
        // edge, and the footer buttons are drawn on top of it.
        GuiHelper.drawFooterBand(graphics, cardX, cardY, panelW, panelH);
        shareImportButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
        closeButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
        themeButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (maxFeatureScroll > 0) {
            int contentH = visibleFeatureCount() * featureRowPitch;
            GuiHelper.drawVerticalScrollbar(graphics, featureScrollbarX(), contentTop, FEATURE_SCROLLBAR_W, featureListClipHeight(), featureScroll, maxFeatureScroll, featureListClipHeight(), contentH);
        }
    }


    /**
     * Header: VelnoVia logo + wordmark centred in the panel, with 'Allow
     * Other Servers' right-aligned before its toggle. All vertically centred
     * in the HEADER_TITLE_ZONE band.
     */
    private void drawHeader(GuiGraphicsExtractor graphics) {
        Component title = Component.literal("VelnoVia");
        int titleW = font.width(title);
        int lh = font.lineHeight;

        // Warm the textures so their sizes are known.
        VelnoViaLogo.warmUp();
        SettingsGearIcon.warmUp();

        // Compact logo: a fixed pixel HEIGHT, with the width derived from the logo's
        // own aspect ratio so it is never stretched.
        int tw = VelnoViaLogo.textureWidth();
        int th = VelnoViaLogo.textureHeight();
        int logoH = 20;
        // Width follows the texture's aspect ratio at a fixed 20px height, and is at least 1px.
        // Example: a 64x32 texture gives round(20 * 2.0) = 40px.
        int logoW = Math.max(1, Math.round(logoH * (float) tw / th));
        int logoTitleGap = 6;
        int bundleW = logoW + logoTitleGap + titleW;
        // The logo + wordmark stay centred in the panel.
        int bundleLeft = cardX + (panelW - bundleW) / 2;
        int headerMid = cardY + (HEADER_TITLE_ZONE / 2);
        int titleY = headerMid - lh / 2 + 1;
        int logoY = headerMid - logoH / 2;
        VelnoViaLogo.blit(graphics, bundleLeft, logoY, bundleLeft + logoW, logoY + logoH);
        graphics.text(font, title, bundleLeft + logoW + logoTitleGap, titleY, Theme.ACCENT, false);

        // 'Allow Other Servers' label in the header, just left of its toggle.
        // Warning glyph colored, the words in the dim subtle text; vertically
        // centred with the title/toggle.
        Component allowLabel = Component.literal("Allow Other Servers");
        Component warn = Component.literal("⚠");
        float scale = HEADER_ALLOW_SCALE;
        int toggleX = restrictToggleX();
        int labelRight = toggleX - 6;
        // The label is right-aligned 6px before the toggle, measured at its scaled width. The ⚠
        // glyph sits 3px further left.
        int labelX = labelRight - GuiHelper.scaledTextWidth(font, allowLabel, scale);
        int warnX = labelX - 3 - GuiHelper.scaledTextWidth(font, warn, scale);
        // Centre the scaled text on the header midline. At scale 0.72 a 9px line is about 6.5px
        // tall, so it starts round(3.24) = 3px above the middle, plus 1.
        int smallTextY = headerMid - Math.round(lh * scale / 2f) + 1;
        GuiHelper.scaledText(graphics, font, warn, warnX, smallTextY, scale, Theme.DANGER);
        GuiHelper.scaledText(graphics, font, allowLabel, labelX, smallTextY, scale, Theme.TEXT_SUBTLE);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Every close path, including the Close button, plays the back sound here once.
        UiSounds.back();
        if (minecraft != null) McCompat.setScreen(minecraft, parent);
    }
}
