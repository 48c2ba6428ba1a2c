/*
 * Edits the drop-confirm item whitelist, the protectedItemIds set in the shared config, using two
 * side-by-side panes. The left pane, labelled "Not whitelisted", adds an item on click; the right
 * pane, labelled "Whitelisted", removes one. A search box at the top sends its text to both panes
 * as their filter. addOne, removeOne and resetList call markDirty only when the set actually
 * changed, and closing the screen marks it dirty once more.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.DropConfirmConfig;
import velnovia.modid.gui.framework.PanelScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.WhitelistPaneWidget;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

public final class DropConfirmItemsScreen extends PanelScreen {
    private static final int COL_GAP = 8;

    /**
     * Created in buildControls; resetList reads its text to refilter the panes.
     */
    private EditBox filter;
    private WhitelistPaneWidget available;
    private WhitelistPaneWidget whitelisted;

    public DropConfirmItemsScreen(Screen parent) {
        super(parent, Component.literal("Item whitelist"));
    }

    @Override
    protected boolean fillViewportHeight() {
        return true;
    }

    @Override
    protected int desiredCardWidth() {
        return 520;
    }

    @Override
    protected int desiredCardHeight() {
        return 340;
    }

    @Override
    protected void buildControls() {
        int ctrlH = layout.controlHeight();
        int gap = layout.rowGap();

        int filterY = contentTop();
        filter = new EditBox(font, contentX(), filterY, contentWidth(), ctrlH, Component.literal("filter"));
        filter.setMaxLength(128);
        filter.setHint(Component.literal("Search items…"));
        // The panes are created after this responder is attached, so it checks for null in case it
        // fires before they exist.
        filter.setResponder(s -> {
            if (available != null) {
                available.setFilter(s);
            }
            if (whitelisted != null) {
                whitelisted.setFilter(s);
            }
        });
        addRenderableWidget(filter);

        int colGap = layout.px(COL_GAP);
        // Two equal columns share the content width minus one gap; for example, 500 wide with an 8
        // gap gives 246 each, and an odd leftover pixel is dropped.
        int colW = (contentWidth() - colGap) / 2;
        int listTop = filterY + ctrlH + layout.px(28);
        // The panes stretch down to the footer, leaving one row gap.
        int listH = footerTop() - listTop - gap;
        available = new WhitelistPaneWidget(contentX(), listTop, colW, listH, false, this::addOne);
        // The boolean tells each pane which list it shows, and each pane gets the opposite action:
        // the left one adds, the right one removes.
        whitelisted = new WhitelistPaneWidget(contentX() + colW + colGap, listTop, colW, listH, true, this::removeOne);
        addRenderableWidget(available);
        addRenderableWidget(whitelisted);

        int backW = layout.px(78);
        addRenderableWidget(DonutButton.builder(Component.literal("Back"), btn -> onClose())
                .bounds(cardX + cardWidth - layout.cardPadding() - backW, footerControlY(ctrlH), backW, ctrlH)
                .silent()
                .build());

        int resetW = layout.px(78);
        addRenderableWidget(DonutButton
                .builder(Component.literal("Reset"), btn -> resetList())
                .bounds(cardX + layout.cardPadding(), footerControlY(ctrlH), resetW, ctrlH)
                .style(DonutButton.Style.DANGER)
                .tooltip(Tooltip.create(Component.literal("Remove every whitelisted item")))
                .build());

        setInitialFocus(filter);
    }

    @Override
    protected void renderBody(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int colGap = layout.px(COL_GAP);
        int colW = (contentWidth() - colGap) / 2;
        // Recomputes the same listTop as buildControls, so the two formulas have to change
        // together; the labels sit 14 scaled units above the panes.
        int listTop = contentTop() + layout.controlHeight() + layout.px(28);
        graphics.text(font, Component.literal("Not whitelisted"), contentX(), listTop - layout.px(14),
                Theme.TEXT_SUBTLE, false);
        graphics.text(font, Component.literal("Whitelisted"), contentX() + colW + colGap, listTop - layout.px(14),
                Theme.TEXT_SUBTLE, false);
    }

    private void resetList() {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
        // Marks dirty only when there was something to clear.
        if (!cfg.protectedItemIds.isEmpty()) {
            cfg.protectedItemIds.clear();
            ConfigManager.markDirty();
        }
        if (available != null) {
            // Sends the current search text to both panes again, the same call the search box
            // makes, after the set has changed.
            available.setFilter(filter != null ? filter.getValue() : "");
        }
        if (whitelisted != null) {
            whitelisted.setFilter(filter != null ? filter.getValue() : "");
        }
    }

    private void addOne(Item item) {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
        // Items are stored by registry id string, such as "minecraft:stone". add returns false for
        // a duplicate, so adding an item twice does not mark dirty.
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        if (cfg.protectedItemIds.add(id)) {
            ConfigManager.markDirty();
        }
    }

    private void removeOne(Item item) {
        DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
        String id = BuiltInRegistries.ITEM.getKey(item).toString();
        // remove returns false when the id is not in the set, so nothing is marked dirty.
        if (cfg.protectedItemIds.remove(id)) {
            ConfigManager.markDirty();
        }
    }

    @Override
    protected void onBeforeClose() {
        ConfigManager.markDirty();
    }
}
