package velnovia.modid.gui.framework;

import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.widgets.DonutButton;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Declarative row-builder over {@link PanelScreen}: a sequence of rows on one
 * shared label/control grid. Subclasses describe the form, never the geometry.
 *
 * <h3>Rows</h3>
 * <ul>
 *   <li>{@link #rowOption} — left: label, right: a control (toggle,
 *       cycler, an "edit" button, …). The workhorse.</li>
 *   <li>{@link #rowFull} — a control spanning the whole content width.</li>
 *   <li>{@link #rowSection} — a full-width section header.</li>
 *   <li>{@link #rowGap} — vertical breathing room.</li>
 * </ul>
 *
 * Subclass calls the {@code row*} methods from {@link #defineRows()}; the
 * base allocates rows top-down starting at {@link #contentTop()} and draws the
 * section labels + row labels in {@link #renderBody}.
 *
 * <h3>Labels</h3>
 * A label may be static ({@link #rowOption(String, ControlFactory)}) or live
 * ({@link #rowOption(Supplier, ControlFactory)}) — the dynamic form re-reads
 * state each frame, e.g. "SORT: Alphabetical" → "SORT: Date", with no control
 * rebuild.
 *
 * <h3>Footer</h3>
 * One shared footer row: optional extra buttons followed by Back, centered as
 * a group. Page-specific actions go in {@link #extraFooterButtons()}.
 */
public abstract class SettingsCardScreen extends PanelScreen {

    /** Width of the label column; controls sit to its right. */
    protected static final int LABEL_COL_WIDTH = 130;

    /** Height of a section-header row. */
    protected static final int SECTION_HEIGHT = 12;

    /**
     * The factory runs again on every init(), so it must build a fresh widget each call rather
     * than hand back one it kept.
     */
    @FunctionalInterface
    protected interface ControlFactory {
        /** Build the widget at the given top-left and size; returned widget is added as renderable. */
        AbstractWidget create(int x, int y, int width, int height);
    }

    private enum Kind { OPTION, FULL, SECTION, GAP }

    /**
     * Mutable row record; kind, label fields, factory and height are fixed when defined, while y
     * is filled in by layoutRows and read back by renderBody.
     */
    private static final class Row {
        Kind kind;
        /** Static label, used when {@link #labelFn} is null. */
        @Nullable String label;
        /** Live label; overrides {@link #label} when non-null. */
        @Nullable Supplier<String> labelFn;
        /** Optional muted line rendered under the label (OPTION only). */
        @Nullable String subtitle;
        @Nullable ControlFactory factory;
        int height;
        int y; // resolved top, set during init

        /**
         * Never returns null from the static path: a row with neither label form resolves to the
         * empty string.
         */
        String resolveLabel() {
            if (labelFn != null) return labelFn.get();
            return label != null ? label : "";
        }
    }

    /**
     * Rebuilt from scratch on every init(), so the list reflects only the latest defineRows()
     * call.
     */
    private final List<Row> rows = new ArrayList<>();

    protected SettingsCardScreen(@Nullable Screen parent, Component title) {
        super(parent, title);
    }

    /** Layout geometry (rows + footer) is scaled to fit the window. */
    @Override
    protected boolean scaleToFit() {
        return true;
    }

    // ---------------------------------------------------------------------------
    // Subclass definition
    // ---------------------------------------------------------------------------

    /** Describe the form — call the {@code row*} methods below, top-down. */
    protected abstract void defineRows();

    /** Label (left) + control to the right of the label column. */
    protected void rowOption(String label, ControlFactory control) {
        rowOption(label, null, control);
    }

    /**
     * Label (left) + control to the right of the label column, with an
     * optional muted subtitle line under the label.
     */
    protected void rowOption(String label, @Nullable String subtitle, ControlFactory control) {
        // Standard option rows are 18 units tall before layout scaling; slider rows use 22.
        rowOption(label, subtitle, control, Theme.CONTROL_HEIGHT);
    }

    private void rowOption(String label, @Nullable String subtitle,
                           ControlFactory control, int height) {
        Row r = new Row();
        r.kind = Kind.OPTION;
        r.label = label;
        r.subtitle = subtitle;
        r.factory = control;
        r.height = height;
        rows.add(r);
    }

    /** Label (left) + slider to the right of the label column, in a taller row. */
    protected void rowSlider(String label, ControlFactory control) {
        // Theme.SLIDER_HEIGHT is also DonutSliderRender.recommendedHeight(), leaving room for the
        // centered label above the track.
        rowOption(label, null, control, Theme.SLIDER_HEIGHT);
    }

    /** Label (left) + slider to the right of the label column, in a taller row,
     *  with an optional muted subtitle under the label. */
    protected void rowSlider(String label, @Nullable String subtitle, ControlFactory control) {
        rowOption(label, subtitle, control, Theme.SLIDER_HEIGHT);
    }

    /** Like {@link #rowOption(String, ControlFactory)} but the label is live. */
    protected void rowOption(Supplier<String> label, ControlFactory control) {
        // A live-label row carries no subtitle; renderBody then takes the single-line path.
        Row r = new Row();
        r.kind = Kind.OPTION;
        r.labelFn = label;
        r.factory = control;
        r.height = Theme.CONTROL_HEIGHT;
        rows.add(r);
    }

    /** A control spanning the whole content width (sliders, wide fields). */
    protected void rowFull(ControlFactory control) {
        Row r = new Row();
        r.kind = Kind.FULL;
        r.factory = control;
        r.height = Theme.CONTROL_HEIGHT;
        rows.add(r);
    }

    /** A full-width section header label. */
    protected void rowSection(String label) {
        Row r = new Row();
        r.kind = Kind.SECTION;
        r.label = label;
        r.height = SECTION_HEIGHT;
        rows.add(r);
    }

    /** Blank vertical space between groups. */
    protected void rowGap(int height) {
        Row r = new Row();
        r.kind = Kind.GAP;
        r.height = height;
        rows.add(r);
    }

    /** Total body height implied by the rows, with a 4px gap between rows. */
    private int rowsHeight() {
        int total = 0;
        // Each row adds its height plus a 4px gap, e.g. heights 18, 12 and 18 give 48 + 12 = 60,
        // minus the trailing gap = 56.
        for (Row r : rows) total += r.height + Theme.ROW_GAP;
        // With no rows the total stays 0 instead of going negative.
        if (!rows.isEmpty()) total -= Theme.ROW_GAP; // no trailing gap
        return total;
    }

    /** Card = top pad + body rows + footer button. */
    @Override
    protected int desiredCardHeight() {
        // Ten and six units of extra body padding go above and below the rows.
        int body = rowsHeight()
            + Theme.CARD_PADDING + Theme.PRE_FOOTER_GAP;
        // 36 covers the top pad and title, 28 the footer row; e.g. a 56-unit body gives 36 + 72 +
        // 28 = 136.
        return Theme.HEADER_HEIGHT + body + Theme.FOOTER_HEIGHT;
    }

    @Override
    protected int desiredCardWidth() {
        return Theme.CARD_WIDTH;
    }

    // ---------------------------------------------------------------------------
    // Build + layout
    // ---------------------------------------------------------------------------

    @Override
    protected void init() {
        // Clearing first keeps a resize or re-open from appending duplicate rows, since init()
        // runs again then.
        rows.clear();
        // Rows must be defined before geometry so the card height can be computed from them.
        defineRows();
        // Geometry has to be resolved before layout, because layoutRows reads contentX, contentTop
        // and layout.px.
        computeGeometry();
        layoutRows();
        // The footer comes last so its position uses the final card bounds.
        buildFooter();
        // no super.init() — we build the exact widget set ourselves
    }

    @Override
    protected void buildControls() {
        // unused — init() does the real work (rows need resolved geometry first)
    }

    private void layoutRows() {
        // Every unscaled height and width passes through layout.px so rows shrink with the card
        // when scaleToFit is on.
        int labelCol = layout.px(LABEL_COL_WIDTH);
        int controlX = contentX() + labelCol;
        int controlW = contentWidth() - labelCol;
        // The layout gap used here is separate from the fixed Theme.ROW_GAP in rowsHeight, so the
        // two may differ after scaling.
        int gap = layout.rowGap();
        int y = contentTop();
        for (Row r : rows) {
            int rowH = layout.px(r.height);
            // Stored so renderBody can draw labels at the same top the control was placed at.
            r.y = y;
            switch (r.kind) {
                case OPTION -> {
                    if (r.factory != null) {
                        addRenderableWidget(r.factory.create(controlX, y, controlW, rowH));
                    }
                }
                case FULL -> {
                    if (r.factory != null) {
                        addRenderableWidget(r.factory.create(contentX(), y, contentWidth(), rowH));
                    }
                }
                // These rows take vertical space but add no widget.
                case SECTION, GAP -> { /* drawn / spacer only */ }
            }
            // Headers and gaps advance y the same way as control rows.
            y += rowH + gap;
        }
    }

    /** Extra buttons placed before Back — e.g. a "RESET ALL DATA" {@link DonutButton.Style#DANGER}. */
    protected List<DonutButton> extraFooterButtons() {
        return List.of();
    }

    private void buildFooter() {
        // extraFooterButtons() is called on every init(), so it must return new buttons each time
        // instead of reused ones.
        List<DonutButton> extras = extraFooterButtons();
        int backW = layout.px(80);
        int gap = layout.px(8);
        int h = layout.controlHeight();
        // One footer row at the very bottom: extras + Back, centered as a group.
        int y = footerControlY(h);
        int totalW = backW;
        for (DonutButton b : extras) {
            // Each extra adds its width plus one gap before the next button, e.g. one 100-wide
            // extra with gap 8 and Back 80 gives 188.
            totalW += b.getWidth() + gap;
        }
        // Centers the whole group, extras and Back together, inside the card.
        int x = cardX + (cardWidth - totalW) / 2;
        for (DonutButton b : extras) {
            b.setPosition(x, y);
            addRenderableWidget(b);
            x += b.getWidth() + gap;
        }
        // Silent because navigating back needs no action sound.
        addRenderableWidget(DonutButton
            .builder(Component.literal("Back"), btn -> onClose())
            .bounds(x, y, backW, h)
            .style(DonutButton.Style.PRIMARY)
            .silent()
            .build());
    }

    // ---------------------------------------------------------------------------
    // Body rendering — labels + section headers (controls render themselves)
    // ---------------------------------------------------------------------------

    @Override
    protected void renderBody(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int labelX = contentX();
        int contentRight = contentX() + contentWidth();
        for (Row r : rows) {
            int rowH = layout.px(r.height);
            // The +1 nudges single-line text down to look optically centered in the row.
            int labelOffset = (rowH - this.font.lineHeight) / 2 + 1;
            switch (r.kind) {
                case OPTION -> {
                    // A row with neither label form draws nothing on the left.
                    if (r.label == null && r.labelFn == null) break;
                    if (r.subtitle != null) {
                        // Label top + muted subtitle below, the block
                        // vertically centered in the row height.
                        int block = this.font.lineHeight * 2 + 1;
                        int top = r.y + (rowH - block) / 2;
                        graphics.text(this.font, Component.literal(r.resolveLabel()),
                            labelX, top, Theme.TEXT_PRIMARY, false);
                        graphics.text(this.font, Component.literal(r.subtitle),
                            labelX, top + this.font.lineHeight + 1,
                            Theme.TEXT_MUTED, false);
                    } else {
                        graphics.text(this.font, Component.literal(r.resolveLabel()),
                            labelX, r.y + labelOffset, Theme.TEXT_PRIMARY, false);
                    }
                }
                case SECTION -> {
                    if (r.label != null) {
                        GuiHelper.drawSectionHeader(graphics, this.font,
                            labelX, r.y, contentRight - labelX,
                            Component.literal(r.label));
                    }
                }
                case FULL, GAP -> { }
            }
        }
    }

}
