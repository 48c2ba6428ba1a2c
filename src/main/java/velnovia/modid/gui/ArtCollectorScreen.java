/*
 * Screen for browsing saved map arts: a search box above a scrolling list whose rows show a
 * preview, an editable name and a remove button, plus a click-to-zoom overlay. A fixed pool of 18
 * row slots is reused. rebuildFiltered fills the filtered list from the config in reverse order,
 * and layoutScrollWidgets gives each row that crosses the viewport a slot and records that slot's
 * filtered index. Name edits write straight into the config entry and mark the config dirty, while
 * removals go through the config and then refilter. While an entry is zoomed, mouse and key input
 * only closes the overlay. Closing normalizes the config and returns to the parent screen.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ArtCollectorConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.framework.DonutScreen;
import velnovia.modid.gui.widgets.DonutButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public final class ArtCollectorScreen extends Screen implements DonutScreen {

    /** Scroll wheel: pixels per notch. */
    private static final int WHEEL_SCROLL_STEP_PX = 16;

    /** Visible slots (each has EditBox + remove button). */
    private static final int MAX_ROW_SLOTS = 18;
    /**
     * Sizes in this block are base units at the reference card size; px scales them to the current
     * layout.
     */
    private static final int ROW_H = 28;
    private static final int PREVIEW = 24;
    private static final int CTRL_H = 16;
    private static final int SEARCH_H = 18;
    private static final int SCROLLBAR_W = 7;
    private static final int SCROLLBAR_GAP = 8;
    private static final int REMOVE_SIZE = 15;
    private static final int PREVIEW_GAP = 6;
    private static final int NAME_REMOVE_GAP = 6;
    /**
     * Reference card size handed to UiScale.fit so the whole layout scales to fit the window.
     */
    private static final int REF_CARD_W = 480;
    private static final int REF_CARD_H = 340;
    private static final int SCREEN_MARGIN = 12;
    private static final int GAP_SEARCH_LIST = 6;
    private static final int GAP_LIST_BACK = 10;

    private final Screen parent;
    /**
     * Read once at construction. The filtered list holds references to these same entries, so
     * renaming a row changes the config entry itself.
     */
    private final ArtCollectorConfig cfg = ConfigManager.get().artCollector;
    private final List<ArtCollectorConfig.Entry> filtered = new ArrayList<>();

    /**
     * Stays at identity scale until init computes the real fit.
     */
    private UiScale layout = UiScale.IDENTITY;

    /**
     * Full list height. For example, 10 entries at identity scale give 10 * 28 = 280 px.
     */
    private int contentHeightPx() {
        return filtered.size() * px(ROW_H);
    }

    private int px(int base) {
        return layout.px(base);
    }

    /**
     * These arrays are parallel and indexed by slot, not by list row.
     */
    private final EditBox[] nameRows = new EditBox[MAX_ROW_SLOTS];
    private final DonutButton[] removeRows = new DonutButton[MAX_ROW_SLOTS];
    /**
     * A value of -1 marks a slot that shows no row, and the name and remove handlers ignore such
     * slots.
     */
    private final int[] rowFilteredIndex = new int[MAX_ROW_SLOTS];
    /** Fingerprint currently shown in this slot’s name field (stale slots vs filtered order). */
    private final String[] rowBoundFingerprint = new String[MAX_ROW_SLOTS];

    /**
     * Non-null while the zoom overlay is open.
     */
    private ArtCollectorConfig.@Nullable Entry zoomEntry;
    private EditBox search;
    private DonutButton backButton;
    private int cardX;
    private int cardY;
    private int cardW;
    private int cardH;
    private int listLeft;
    private int innerW;
    private int listWidth;
    private int scrollbarX;
    private int searchTop;
    private int listTop;
    /** Top of list viewport (below search); same as first row top at scroll 0. */
    private int scrollViewportTop;
    private int viewportH;
    /**
     * Kept within 0..maxScrollPx by every path that changes it.
     */
    private int scrollPx;
    private int maxScrollPx;
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb's top to the cursor when the drag started, so dragging does not snap
     * the thumb's top to the cursor.
     */
    private int scrollbarGrabOffset;
    /**
     * While syncing a slot’s text to the filtered list, ignore responder so we don’t persist
     * a name into the wrong fingerprint.
     */
    private boolean suppressNameRowResponder;

    /**
     * Tracks the committed search string so we can distinguish a real filter change from
     * {@link #rebuildFiltered()} being triggered for a different reason (e.g. removing an entry).
     */
    private String lastSearchRawForInvalidate;

    /**
     * The parent screen is reopened by onClose.
     */
    public ArtCollectorScreen(Screen parent) {
        super(Component.literal("Map art collection"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // init runs again on resize, so old widgets are dropped and every slot binding is reset,
        // forcing each slot to reload its text.
        clearWidgets();
        for (int i = 0; i < MAX_ROW_SLOTS; i++) {
            rowFilteredIndex[i] = -1;
            rowBoundFingerprint[i] = null;
        }
        lastSearchRawForInvalidate = null;
        layout = UiScale.fit(this.width, this.height, REF_CARD_W, REF_CARD_H);
        cardW = layout.px(REF_CARD_W);
        cardX = (this.width - cardW) / 2;
        cardY = px(SCREEN_MARGIN);
        // The card fills the window height minus the margin at the top and bottom.
        cardH = this.height - px(SCREEN_MARGIN) * 2;
        int pad = layout.cardPadding();
        innerW = cardW - pad * 2;

        int backH = px(20);
        searchTop = cardY + layout.headerHeight() + pad;
        listTop = searchTop + px(SEARCH_H) + px(GAP_SEARCH_LIST);
        scrollViewportTop = listTop;
        // Leaves room under the list for the gap and the Back button, and the viewport takes
        // whatever height remains.
        int listBottomLimit = cardY + cardH - pad - backH - px(GAP_LIST_BACK);
        viewportH = listBottomLimit - listTop;
        listLeft = cardX + pad;
        // Takes the scrollbar width and its gap off the inner width, so the scrollbar sits in its
        // own column at the right.
        listWidth = innerW - px(SCROLLBAR_W) - px(SCROLLBAR_GAP);
        scrollbarX = listLeft + listWidth + px(SCROLLBAR_GAP);

        int backY = listTop + viewportH + px(GAP_LIST_BACK);
        backButton = DonutButton.builder(Component.literal("Back"), b -> onClose())
                .bounds(cardX + (cardW - px(100)) / 2, backY, px(100), backH)
                .style(DonutButton.Style.PRIMARY)
                .silent()
                .build();
        addRenderableWidget(backButton);

        search = new EditBox(font, listLeft, searchTop, listWidth, px(SEARCH_H), Component.literal("search"));
        search.setMaxLength(64);
        search.setBordered(true);
        search.setHint(Component.literal("Search by name or fingerprint…"));
        // Any search edit scrolls back to the top before refiltering.
        search.setResponder(s -> {
            scrollPx = 0;
            // Uses Objects.equals because the stored value starts as null after init.
            boolean searchTextChanged = !Objects.equals(lastSearchRawForInvalidate, s);
            lastSearchRawForInvalidate = s;
            // Only drop name-row bindings when the search string actually changed (not on remove, etc.).
            rebuildFiltered(searchTextChanged);
        });
        addRenderableWidget(search);

        int nameX = nameFieldLeftX();
        int nameW = nameFieldWidthPx();
        int removeX = removeButtonLeftX();
        int ctrlH = px(CTRL_H);
        // Each slot starts at the viewport top, and layoutScrollWidgets moves it into place or
        // hides it.
        for (int i = 0; i < MAX_ROW_SLOTS; i++) {
            // The handlers read rowFilteredIndex when they fire, so moving a slot to another row
            // needs no new widget.
            final int slot = i;
            EditBox box = new EditBox(font, nameX, scrollViewportTop, Math.max(1, nameW), ctrlH, Component.literal("name"));
            box.setMaxLength(64);
            box.setResponder(s -> {
                // Set while setNameRowText fills the box, so text loaded from the model is not
                // written back as a user edit.
                if (suppressNameRowResponder) {
                    return;
                }
                int filteredIndex = rowFilteredIndex[slot];
                if (filteredIndex >= 0 && filteredIndex < filtered.size()) {
                    filtered.get(filteredIndex).displayName = s;
                    ConfigManager.markDirty();
                }
            });
            nameRows[i] = box;
            addRenderableWidget(box);

            // Removes by fingerprint, not by position, then refilters so later rows move up.
            removeRows[i] = DonutButton.builder(Component.literal("×"), b -> {
                        int filteredIndex = rowFilteredIndex[slot];
                        if (filteredIndex >= 0 && filteredIndex < filtered.size()) {
                            cfg.removeByFingerprint(filtered.get(filteredIndex).fingerprintHex);
                            // Same search text is still valid — do not drop row bindings or we needlessly
                            // re-pull names after a deletion.
                            rebuildFiltered(false);
                            ConfigManager.markDirty();
                        }
                    })
                    .bounds(removeX, scrollViewportTop, px(REMOVE_SIZE), px(REMOVE_SIZE))
                    .style(DonutButton.Style.DANGER)
                    .tooltip(Tooltip.create(Component.literal("Remove")))
                    .build();
            addRenderableWidget(removeRows[i]);
        }

        // Runs last because rebuildFiltered reads the search box, which must exist by then.
        rebuildFiltered(true);
    }

    /**
     * Refilters but keeps the current slot bindings.
     */
    private void rebuildFiltered() {
        rebuildFiltered(false);
    }

    /**
     * @param invalidateRowBindings if true, clear per-slot fingerprint tracking so the next
     *     {@link #layoutScrollWidgets()} repulls names (used when the search results change).
     */
    private void rebuildFiltered(boolean invalidateRowBindings) {
        // Clearing the bound fingerprints makes every slot reload its name on the next layout.
        if (invalidateRowBindings) {
            Arrays.fill(rowBoundFingerprint, null);
        }
        filtered.clear();
        // The query is trimmed and lowercased. Names are compared case-insensitively, and the
        // fingerprint is checked as stored against the lowercased query.
        String q = search.getValue().toLowerCase(Locale.ROOT).trim();
        // Walks the config backwards, so its last entry appears at the top of the list.
        for (int i = cfg.entries.size() - 1; i >= 0; i--) {
            ArtCollectorConfig.Entry e = cfg.entries.get(i);
            if (q.isEmpty()
                    || e.displayName.toLowerCase(Locale.ROOT).contains(q)
                    || e.fingerprintHex.contains(q)) {
                filtered.add(e);
            }
        }
        // Re-clamps because the list may have shrunk. For example, removing the last row while
        // scrolled to the bottom lowers maxScrollPx.
        maxScrollPx = Math.max(0, contentHeightPx() - viewportH);
        scrollPx = Mth.clamp(scrollPx, 0, maxScrollPx);
        layoutScrollWidgets();
    }

    /**
     * Places a slot for each row that crosses the viewport. With listTop 100, scrollPx 40 and rowH
     * 28, row 0 spans 60..88 and is skipped, while row 1 spans 88..116 and takes slot 0. It stops
     * at the first row whose top reaches the viewport bottom, or when all 18 slots are used.
     */
    private void layoutScrollWidgets() {
        maxScrollPx = Math.max(0, contentHeightPx() - viewportH);
        scrollPx = Mth.clamp(scrollPx, 0, maxScrollPx);

        // Puts the search box back in place and re-enables it on every layout.
        search.setRectangle(listWidth, px(SEARCH_H), listLeft, searchTop);
        search.visible = true;
        search.active = true;
        search.setEditable(true);

        int nameX = nameFieldLeftX();
        int nameW = nameFieldWidthPx();
        int removeX = removeButtonLeftX();
        int rowH = px(ROW_H);
        int ctrlH = px(CTRL_H);

        int slot = 0;
        for (int k = 0; k < filtered.size(); k++) {
            int rowTop = listTop - scrollPx + k * rowH;
            if (rowTop >= listTop + viewportH)
                break;
            if (rowTop + rowH <= listTop)
                continue;
            if (slot >= MAX_ROW_SLOTS)
                break;
            int removeSize = px(REMOVE_SIZE);
            // Centres the name box and the remove button vertically within the row.
            int ctrlY = rowTop + (rowH - ctrlH) / 2;
            int removeY = rowTop + (rowH - removeSize) / 2;

            nameRows[slot].setRectangle(Math.max(1, nameW), ctrlH, nameX, ctrlY);
            removeRows[slot].setRectangle(removeSize, removeSize, removeX, removeY);

            nameRows[slot].setVisible(true);
            nameRows[slot].setEditable(true);
            nameRows[slot].active = true;
            removeRows[slot].visible = true;
            removeRows[slot].active = true;

            // Sync string for this slot when: fingerprint changed, or another screen/path updated the
            // underlying entry name while we’re not actively editing this box (otherwise EditBox
            // keeps stale text across search/scroll, and responder skips stale binds).
            String fp = filtered.get(k).fingerprintHex;
            ArtCollectorConfig.Entry e = filtered.get(k);
            String display = e.displayName != null ? e.displayName : "";
            // True when this slot showed a different entry last time, for example after the search
            // moved a new entry into slot 0.
            boolean fpChanged = !Objects.equals(rowBoundFingerprint[slot], fp);
            // A focused box is never overwritten, so text being typed is not replaced by the
            // model's value.
            boolean nameRowTyping = getFocused() == nameRows[slot];
            boolean textOffModel = !nameRowTyping
                    && !Objects.equals(display, nameRows[slot].getValue());
            if (fpChanged || textOffModel) {
                rowBoundFingerprint[slot] = fp;
                rowFilteredIndex[slot] = k;
                setNameRowText(slot, display);
            } else {
                // The fingerprint stayed the same, but the entry's position may have moved after a
                // removal or refilter, so the index is still updated.
                rowFilteredIndex[slot] = k;
            }

            slot++;
        }
        // Leftover slots are emptied, hidden, disabled and moved to -4096. This way they neither
        // draw nor take clicks or hover.
        for (int i = slot; i < MAX_ROW_SLOTS; i++) {
            rowFilteredIndex[i] = -1;
            rowBoundFingerprint[i] = null;
            setNameRowText(i, "");
            nameRows[i].setVisible(false);
            nameRows[i].setEditable(false);
            nameRows[i].active = false;
            removeRows[i].visible = false;
            removeRows[i].active = false;
            nameRows[i].setRectangle(1, 1, -4096, -4096);
            removeRows[i].setRectangle(1, 1, -4096, -4096);
        }
    }

    /**
     * setValue fires the responder, so the flag is raised around it. The finally block clears it
     * even if setValue throws.
     */
    private void setNameRowText(int slot, String text) {
        suppressNameRowResponder = true;
        try {
            nameRows[slot].setValue(text);
        } finally {
            suppressNameRowResponder = false;
        }
    }

    /**
     * The name box starts after the preview square and its gap.
     */
    private int nameFieldLeftX() {
        return listLeft + px(PREVIEW) + px(PREVIEW_GAP);
    }

    private int removeButtonLeftX() {
        return listLeft + listWidth - px(REMOVE_SIZE);
    }

    /**
     * Clamped at 0 for very narrow cards, and the widgets themselves are given at least 1.
     */
    private int nameFieldWidthPx() {
        return Math.max(0, removeButtonLeftX() - px(NAME_REMOVE_GAP) - nameFieldLeftX());
    }

    private boolean contentScrollable() {
        return maxScrollPx > 0;
    }

    /**
     * The wheel area spans from the top of the search box to the bottom of the viewport, including
     * the scrollbar column.
     */
    private boolean isOverScrollViewport(int mx, int my) {
        int w = listWidth + px(SCROLLBAR_GAP) + px(SCROLLBAR_W);
        return GuiHelper.isInside(mx, my, listLeft, searchTop, w, viewportH + (listTop - searchTop));
    }

    private boolean isOverScrollbar(int mx, int my) {
        return contentScrollable() && GuiHelper.isInside(mx, my, scrollbarX, listTop, px(SCROLLBAR_W), viewportH);
    }

    /**
     * The viewport height is used both as the track length and as the visible extent for sizing
     * the thumb.
     */
    private GuiHelper.VerticalScrollbarMetrics scrollbarMetrics() {
        int contentPx = contentHeightPx();
        int max = Math.max(0, contentPx - viewportH);
        return GuiHelper.verticalScrollbarMetrics(listTop, viewportH, scrollPx, max, viewportH, contentPx);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // While zoomed, any click only closes the overlay and is consumed.
        if (zoomEntry != null) {
            zoomEntry = null;
            return true;
        }
        // Preview clicks are checked before the widgets get the click.
        if (event.button() == 0 && tryOpenZoom((int) event.x(), (int) event.y()))
            return true;
        // A click on the scrollbar track is consumed, but only a press on the thumb starts a drag.
        if (contentScrollable() && event.button() == 0
                && isOverScrollbar((int) event.x(), (int) event.y())) {
            GuiHelper.VerticalScrollbarMetrics m = scrollbarMetrics();
            if (GuiHelper.isMouseOverVerticalThumb((int) event.y(), m)) {
                draggingScrollbar = true;
                scrollbarGrabOffset = (int) event.y() - m.thumbY();
            }
            return true;
        }
        boolean handled = super.mouseClicked(event, doubleClick);
        GuiHelper.clearEditFocusIfClickOutside(this, event);
        return handled;
    }

    /**
     * Checks only slots that are bound to a visible row, using the same preview square geometry as
     * extractRenderState.
     */
    private boolean tryOpenZoom(int mx, int my) {
        int previewSize = px(PREVIEW);
        int rowH = px(ROW_H);
        for (int i = 0; i < MAX_ROW_SLOTS; i++) {
            int k = rowFilteredIndex[i];
            if (k < 0 || k >= filtered.size())
                continue;
            int rowTop = listTop - scrollPx + k * rowH;
            if (rowTop >= listTop + viewportH || rowTop + rowH <= listTop)
                continue;
            int previewY = rowTop + (rowH - previewSize) / 2;
            if (GuiHelper.isInside(mx, my, listLeft, previewY, previewSize, previewSize)) {
                zoomEntry = filtered.get(k);
                return true;
            }
        }
        return false;
    }

    private void drawZoomOverlay(GuiGraphicsExtractor graphics) {
        if (zoomEntry == null)
            return;
        graphics.fill(0, 0, width, height, 0xC0101828);
        // The overlay keeps at least 40 px on each side and 50 px above and below, and is capped
        // at 256. On a 480x300 screen this gives min(400, 200) = 200, placed at y = 40.
        int maxSize = Math.min(width - 80, height - 100);
        maxSize = Math.min(maxSize, 256);
        int x = (width - maxSize) / 2;
        int y = (height - maxSize) / 2 - 10;
        GuiHelper.drawCard(graphics, x - 8, y - 8, maxSize + 16, maxSize + 16,
                Theme.CARD_BG, Theme.CARD_BORDER);
        ArtCollectorMapPreview.draw(graphics, x, y, maxSize, zoomEntry);
        // Falls back to the fingerprint when the name is null or blank.
        String label = zoomEntry.displayName != null && !zoomEntry.displayName.isBlank()
                ? zoomEntry.displayName
                : zoomEntry.fingerprintHex;
        graphics.centeredText(font, Component.literal(label), width / 2, y + maxSize + 12, Theme.TEXT_PRIMARY);
        graphics.centeredText(font, Component.literal("Click anywhere to close"), width / 2, y + maxSize + 24, Theme.TEXT_SUBTLE);
    }

    /**
     * Converts the cursor's y position, minus the grab offset, into a scroll offset, then
     * repositions the slots.
     */
    private void applyScrollFromMouseY(int mouseY) {
        int contentPx = contentHeightPx();
        int max = Math.max(0, contentPx - viewportH);
        scrollPx = GuiHelper.scrollOffsetFromThumbDrag(mouseY, scrollbarGrabOffset,
                scrollbarMetrics(), max);
        layoutScrollWidgets();
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // While zoomed, drags, releases, wheel scrolls and typed characters are consumed and do
        // nothing.
        if (zoomEntry != null)
            return true;
        if (draggingScrollbar && event.button() == 0 && contentScrollable()) {
            applyScrollFromMouseY((int) event.y());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (zoomEntry != null)
            return true;
        // Any left-button release ends a scrollbar drag, wherever the cursor is.
        if (event.button() == 0)
            draggingScrollbar = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (zoomEntry != null)
            return true;
        if (contentScrollable() && isOverScrollViewport((int) mouseX, (int) mouseY)) {
            // A positive scrollY means the wheel moved up, so scrolling goes toward the top of the
            // list.
            if (scrollY > 0) {
                scrollPx = Math.max(0, scrollPx - px(WHEEL_SCROLL_STEP_PX));
            } else if (scrollY < 0) {
                scrollPx = Math.min(maxScrollPx, scrollPx + px(WHEEL_SCROLL_STEP_PX));
            }
            layoutScrollWidgets();
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (zoomEntry != null) {
            // Escape closes only the overlay, not the screen. Other keys are consumed.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE)
                zoomEntry = null;
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (zoomEntry != null)
            return true;
        return super.charTyped(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // super.extractRenderState is not called, so every widget is drawn explicitly here. The
        // zoom overlay is drawn last so it covers everything else.
        graphics.fill(0, 0, width, height, Theme.OVERLAY);
        GuiHelper.drawCard(graphics, cardX, cardY, cardW, cardH, Theme.CARD_BG, Theme.CARD_BORDER);
        GuiHelper.drawHeaderBand(graphics, cardX, cardY, cardW, layout.headerHeight());

        graphics.centeredText(font, Component.literal("Map art collection"), cardX + cardW / 2, cardY + px(8), Theme.ACCENT);
        graphics.centeredText(font, Component.literal("Saved map arts"), cardX + cardW / 2, cardY + px(22), Theme.TEXT_SUBTLE);

        int clipL = listLeft;
        int clipT = listTop;
        // The clip extends across the scrollbar column, while the search box and Back button are
        // drawn outside it.
        int clipR = scrollbarX + px(SCROLLBAR_W) - 1;
        int clipB = listTop + viewportH;

        int previewSize = px(PREVIEW);
        int rowH = px(ROW_H);

        // Search box is drawn outside the list clip
        search.extractRenderState(graphics, mouseX, mouseY, partialTick);

        graphics.enableScissor(clipL, clipT, clipR, clipB);

        // Map previews for the visible rows
        for (int i = 0; i < MAX_ROW_SLOTS; i++) {
            int k = rowFilteredIndex[i];
            if (k < 0 || k >= filtered.size())
                continue;
            int rowTop = listTop - scrollPx + k * rowH;
            if (rowTop >= listTop + viewportH || rowTop + rowH <= listTop)
                continue;

            ArtCollectorMapPreview.draw(graphics, listLeft, rowTop + (rowH - previewSize) / 2, previewSize,
                    filtered.get(k));
        }

        // Draw scrollable edit fields/buttons within the clip
        for (int i = 0; i < MAX_ROW_SLOTS; i++) {
            if (nameRows[i].visible) {
                nameRows[i].extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
            if (removeRows[i].visible) {
                removeRows[i].extractRenderState(graphics, mouseX, mouseY, partialTick);
            }
        }
        graphics.disableScissor();

        if (contentScrollable()) {
            int contentPx = contentHeightPx();
            GuiHelper.drawVerticalScrollbar(graphics, scrollbarX, listTop, px(SCROLLBAR_W), viewportH,
                    scrollPx, maxScrollPx, viewportH, contentPx);
        }

        // Back button is drawn outside the list clip
        backButton.extractRenderState(graphics, mouseX, mouseY, partialTick);
        drawZoomOverlay(graphics);
    }

    @Override
    public void onClose() {
        // The config is normalized before it is marked dirty, so the normalized state is the one
        // that gets saved.
        UiSounds.back();
        cfg.normalize();
        ConfigManager.markDirty();
        if (minecraft != null)
            McCompat.setScreen(minecraft, parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }
}
