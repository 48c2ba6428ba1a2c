package velnovia.modid.gui.framework;

import velnovia.modid.compat.McCompat;
import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiScale;
import velnovia.modid.gui.UiSounds;
import velnovia.modid.gui.widgets.DonutButton;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * The centered-card screen template: a dim backdrop with a styled card made of
 * a header band (title and optional wrapped subtitle), a body, and a footer band.
 */
public abstract class PanelScreen extends Screen implements DonutScreen {

    protected final @Nullable Screen parent;

    // card geometry, computed in computeGeometry().
    protected int cardX;
    protected int cardY;
    protected int cardWidth;
    protected int cardHeight;

    protected int headerH;

    protected UiScale layout = UiScale.IDENTITY;

    protected PanelScreen(@Nullable Screen parent, Component title) {
        super(title);
        this.parent = parent;
    }

    protected int desiredCardWidth() { return Theme.CARD_WIDTH; }

    protected abstract int desiredCardHeight();

    protected @Nullable Component subtitle() { return null; }

    protected boolean scaleToFit() { return false; }

    protected boolean fillViewportHeight() { return false; }

    protected int viewportMargin() { return 12; }

    protected void computeGeometry() {
        final int baseW = desiredCardWidth();
        final int baseH = desiredCardHeight();
        // Fill mode takes only the scale and width from the fitted base size; the height always
        // spans the viewport minus the margin on both sides.
        if (fillViewportHeight()) {
            this.layout = UiScale.fit(this.width, this.height, baseW, baseH);
            this.cardWidth = layout.px(baseW);
            this.cardHeight = this.height - viewportMargin() * 2;
            this.cardY = viewportMargin();
        } else if (scaleToFit()) {
            this.layout = UiScale.fit(this.width, this.height, baseW, baseH);
            this.cardWidth = layout.px(baseW);
            this.cardHeight = layout.px(baseH);
            this.cardY = Math.max(8, (this.height - this.cardHeight) / 2);
        } else {
            this.layout = UiScale.IDENTITY;
            // Unscaled cards shrink to leave at least 16px horizontally and 8px vertically on each
            // side.
            this.cardWidth = Math.min(baseW, this.width - 32);
            this.cardHeight = Math.min(baseH, this.height - 16);
            this.cardY = Math.max(8, (this.height - this.cardHeight) / 2);
        }
        // The header is measured after cardWidth is final because the subtitle wrap depends on it.
        this.cardX = (this.width - this.cardWidth) / 2;

        // grow the card only for the extra header lines beyond the nominal
        // header height. Still clamped to the viewport. Skipped in fill-viewport mode.
        this.headerH = measureHeaderHeight();
        int extra = this.headerH - this.layout.headerHeight();
        if (extra > 0 && !fillViewportHeight()) {
            // Extra header lines grow the card, but it is still clamped to the viewport and
            // re-centered.
            this.cardHeight = Math.min(this.cardHeight + extra, this.height - 16);
            this.cardY = Math.max(8, (this.height - this.cardHeight) / 2);
        }
    }

    /**
     * Header band height. With no subtitle this is the nominal band
     * (title centered in it). With a subtitle it grows just enough to
     * fit however many lines the live card width produces, so the subtitle is
     * never clipped.
     */
    private int measureHeaderHeight() {
        int base = this.layout.headerHeight();
        Component sub = subtitle();
        if (sub == null) return base;
        // Floor of 20px keeps wrapping meaningful on very narrow cards.
        int maxSubW = Math.max(20, cardWidth - this.layout.cardPadding() * 2);
        int lines = wrapPlain(sub.getString(), maxSubW).size();
        // top pad + title line + gap + subtitle lines (1px apart) + bottom pad
        int needed = layout.px(10) + this.font.lineHeight + layout.px(3)
                + lines * this.font.lineHeight + Math.max(0, lines - 1) + layout.px(8);
        return Math.max(base, needed);
    }

    protected int contentX() {
        return cardX + layout.cardPadding();
    }

    protected int contentWidth() {
        return cardWidth - layout.cardPadding() * 2;
    }

    protected int contentTop() {
        // headerH is 0 before computeGeometry runs; the nominal height is used until then.
        int header = headerH > 0 ? headerH : layout.headerHeight();
        return cardY + header + layout.cardPadding();
    }

    /** Y of the footer band's top edge. */
    protected int footerTop() {
        return cardY + cardHeight - layout.footerHeight();
    }

    /** A control row's y, vertically centered inside the footer. */
    protected int footerControlY(int controlHeight) {
        return footerTop() + (layout.footerHeight() - controlHeight) / 2;
    }

    /** Default footer back button. */
    protected DonutButton addFooterBackButton(int width) {
        return addFooterBackButton(width, DonutButton.Style.SECONDARY);
    }

    /** Footer back button with the given style. Keeps placement identical to the secondary default. */
    protected DonutButton addFooterBackButton(int width, DonutButton.Style style) {
        int h = layout.controlHeight();
        int w = layout.px(width);
        DonutButton btn = DonutButton.builder(Component.literal("Back"),
                        b -> onClose())
                .bounds(cardX + (cardWidth - w) / 2, footerControlY(h), w, h)
                .style(style)
                .silent()
                .build();
        addRenderableWidget(btn);
        return btn;
    }

    @Override
    protected void init() {
        computeGeometry();
        buildControls();
    }

    protected abstract void buildControls();

    /**
     * Rebuild all controls in place (clearWidgets + init()).
     */
    protected void rebuild() {
        this.clearWidgets();
        init();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // dim full-screen backdrop behind the card.
        graphics.fill(0, 0, this.width, this.height, Theme.OVERLAY);

        GuiHelper.drawCard(graphics, cardX, cardY, cardWidth, cardHeight, Theme.CARD_BG, Theme.CARD_BORDER);
        GuiHelper.drawHeaderBand(graphics, cardX, cardY, cardWidth, headerH > 0 ? headerH : layout.headerHeight());
        drawHeaderText(graphics);
        GuiHelper.drawFooterBand(graphics, cardX, cardY, cardWidth, cardHeight, layout.footerHeight());
        renderBody(graphics, mouseX, mouseY, partialTick);

        Component status = statusMessage();
        if (status != null) {
            int statusY = footerTop() - layout.preFooterGap() - this.font.lineHeight;
            graphics.centeredText(this.font, status, cardX + cardWidth / 2, statusY, statusColor());
        }

        // widgets (buttons/fields/sliders) render on top.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Header text. The title is the accent-colored header line. When a
     * subtitle is present it is wrapped to the card width and centered
     * beneath the title.
     */
    protected void drawHeaderText(GuiGraphicsExtractor graphics) {
        Component sub = subtitle();
        int centerX = cardX + cardWidth / 2;
        int titleY = this.cardY + layout.px(10);
        if (sub != null) {
            graphics.centeredText(this.font, this.getTitle(), centerX, titleY, Theme.ACCENT);
            int subY = titleY + this.font.lineHeight + layout.px(3);
            int maxSubW = cardWidth - layout.cardPadding() * 2;
            drawWrappedCentered(graphics, sub.getString(), centerX, subY, maxSubW, Theme.TEXT_SUBTLE);
        } else {
            int header = headerH > 0 ? headerH : layout.headerHeight();
            graphics.centeredText(this.font, this.getTitle(), centerX,
                    this.cardY + (header - this.font.lineHeight) / 2, Theme.ACCENT);
        }
    }

    private void drawWrappedCentered(GuiGraphicsExtractor graphics, String text, int centerX, int y,
                                     int maxWidth, int color) {
        int lineY = y;
        for (String line : wrapPlain(text, maxWidth)) {
            graphics.centeredText(this.font, Component.literal(line), centerX, lineY, color);
            lineY += this.font.lineHeight + 1;
        }
    }

    private List<String> wrapPlain(String text, int maxWidth) {
        List<String> out = new ArrayList<>(2);
        String remaining = text == null ? "" : text.trim();
        while (!remaining.isEmpty()) {
            String line = remaining;
            // Drops trailing words until the line fits; a single remaining word with no space
            // falls to a pixel hard-cut.
            while (line.length() > 1 && this.font.width(line) > maxWidth) {
                int cut = line.lastIndexOf(' ');
                if (cut <= 0) {
                    // no space to break at: hard-cut by pixel width
                    line = this.font.plainSubstrByWidth(line, maxWidth);
                    break;
                }
                line = line.substring(0, cut);
            }
            out.add(line);
            // Stops once the whole remainder fits. The trim below also removes the space the break
            // was made on.
            if (line.equals(remaining)) break; // the whole rest fit on this line
            remaining = remaining.substring(line.length()).trim();
        }
        // Empty or blank text still yields one line, so callers counting lines get at least 1.
        if (out.isEmpty()) out.add("");
        return out;
    }

    /**
     * Subclasses paint body content here; widgets are drawn afterwards.
     */
    protected void renderBody(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * If non-null, drawn centered just above the footer band (status/feedback line).
     */
    protected @Nullable Component statusMessage() {
        return null;
    }

    protected int statusColor() {
        return Theme.TEXT_SUBTLE;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        boolean handled = super.mouseClicked(event, doubleClick);
        // Runs after super so a click on a field can take focus before focus is cleared for clicks
        // outside.
        GuiHelper.clearEditFocusIfClickOutside(this, event);  // drop edit focus when clicking elsewhere
        return handled;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        UiSounds.back();
        // The hook runs after the sound but before the parent screen replaces this one.
        onBeforeClose();
        if (minecraft != null) McCompat.setScreen(minecraft, parent);
    }

    /**
     * Hook run before the parent screen is restored.
     */
    protected void onBeforeClose() {
    }
}
