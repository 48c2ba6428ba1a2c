/*
 * Full-screen editor that draws a sample scoreboard from fixed stats, moves it with a left-button
 * drag and resizes it with a slider. Placement lives in OldUiConfig as a scale plus X and Y
 * offsets given as fractions of screen width and height. Drawing and hit-testing share one
 * transform, scaling around a right-side anchor and then shifting by the offsets, and
 * isMouseOverScoreboard inverts it. A drag runs from mouseClicked, which records start values,
 * through mouseDragged until mouseReleased clears the flag. Each edit normalizes the config and
 * marks it dirty.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.OldUiConfig;
import velnovia.modid.feature.oldui.OldUiScoreboardLines;
import velnovia.modid.feature.oldui.OldUiScoreboardStats;
import velnovia.modid.gui.framework.DonutScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.ScaleSlider;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.joml.Matrix3x2fStack;

public final class OldUiScoreboardLayoutScreen extends Screen implements DonutScreen {

    /**
     * Vertical position of the scaling pivot as a share of screen height; at height 300 the anchor
     * sits at y 135.
     */
    private static final float ANCHOR_Y_RATIO = 0.45f;
    private static final OldUiScoreboardStats SAMPLE =
            new OldUiScoreboardStats("864K", "2.4K", "301", "2684", "62d 2h");
    private static final int SAMPLE_PING = 46;

    private final Screen parent;
    /**
     * Set by a left click on the scoreboard and cleared on left release; the fields below hold the
     * mouse position and offsets from that click.
     */
    private boolean dragging;
    private double dragStartMouseX;
    private double dragStartMouseY;
    private double dragStartOffsetX;
    private double dragStartOffsetY;

    public OldUiScoreboardLayoutScreen(Screen parent) {
        super(Component.literal("Old UI scoreboard layout"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        OldUiConfig cfg = ConfigManager.get().oldUi;
        cfg.normalize();

        // At most 200 pixels wide, keeping 10 pixels of margin per side on narrow screens: at
        // width 150 the slider is 130 wide.
        int sliderW = Math.min(200, width - 20);
        int sliderH = Theme.SLIDER_HEIGHT;
        int sliderY = height - 54;
        addRenderableWidget(new ScaleSlider(
                (width - sliderW) / 2, sliderY, sliderW, sliderH,
                0.30, 2.50, () -> ConfigManager.get().oldUi.scoreboardScale, v -> {
            ConfigManager.get().oldUi.scoreboardScale = v;
            ConfigManager.get().oldUi.normalize();
            ConfigManager.markDirty();
        }));

        int btnH = 16;
        int resetW = 84;
        int doneW = 84;
        int gap = 6;
        // Centers both buttons, 84 + 6 + 84 = 174 pixels in all: at width 400 Reset starts at x
        // 113.
        int bx = (width - (resetW + gap + doneW)) / 2;
        int yBtn = height - 22;
        addRenderableWidget(DonutButton.builder(Component.literal("Reset"), b -> {
            ConfigManager.get().oldUi.resetScoreboardLayout();
            ConfigManager.markDirty();
            // Rebuilding the widgets lets the slider show the reset scale.
            clearWidgets();
            init();
        }).bounds(bx, yBtn, resetW, btnH).build());
        addRenderableWidget(DonutButton.builder(Component.literal("Done"),
                        b -> onClose())
                .bounds(bx + resetW + gap, yBtn, doneW, btnH)
                .style(DonutButton.Style.PRIMARY).silent().build());
    }

    /** Local bounds of the scoreboard at scale 1 and no offset. */
    private record LocalBounds(int left, int top, int right, int bottom) {
    }

    /**
     * Box before scaling and offset, sized from the widest of the title and sample lines at 9
     * pixels per line. The body ends a third of its height below mid-screen: with 6 lines at
     * height 300, h is 54, bottom 168 and top 114. The box reaches 10 pixels higher for the title
     * and 2 pixels further left.
     */
    private LocalBounds scoreboardLocalBounds() {
        Font font = this.font;
        MutableComponent title = OldUiScoreboardLines.gradientTitle();
        List<MutableComponent> lines = OldUiScoreboardLines.buildEntries(font, SAMPLE, SAMPLE_PING);
        int n = lines.size();
        int maxW = font.width(title);
        for (MutableComponent line : lines) {
            maxW = Math.max(maxW, font.width(line));
        }
        int h = n * 9;
        int bottom = height / 2 + h / 3;
        int top = bottom - h;
        int left = width - maxW - 3;
        int bgRight = width - 1;
        return new LocalBounds(left - 2, top - 10, bgRight, bottom);
    }

    private boolean isMouseOverScoreboard(double mx, double my) {
        OldUiConfig cfg = ConfigManager.get().oldUi;
        LocalBounds b = scoreboardLocalBounds();
        int anchorX = width - 3;
        int anchorY = Math.round(height * ANCHOR_Y_RATIO);
        float scale = (float) cfg.scoreboardScale;
        float tx = anchorX + (float) (cfg.scoreboardOffsetXFrac * width);
        float ty = anchorY + (float) (cfg.scoreboardOffsetYFrac * height);
        // Undoes the draw transform, which maps a local point p to (p - anchor) * scale + shifted
        // anchor. At width 400, scale 2 and no offset, anchorX and tx are both 397, so mouse x 377
        // maps back to local x 387.
        float lx = (float) ((mx - tx) / scale + anchorX);
        float ly = (float) ((my - ty) / scale + anchorY);
        return lx >= b.left && lx < b.right && ly >= b.top && ly < b.bottom;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so using the slider or buttons never starts a drag.
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() != 0) return false;
        if (!isMouseOverScoreboard(event.x(), event.y())) return false;
        OldUiConfig cfg = ConfigManager.get().oldUi;
        dragging = true;
        dragStartMouseX = event.x();
        dragStartMouseY = event.y();
        // Each drag step is measured from these start values rather than summed from per-event
        // deltas.
        dragStartOffsetX = cfg.scoreboardOffsetXFrac;
        dragStartOffsetY = cfg.scoreboardOffsetYFrac;
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging && event.button() == 0) {
            OldUiConfig cfg = ConfigManager.get().oldUi;
            // Pixel deltas become screen fractions, with a floor of 1 against division by zero:
            // dragging 40 pixels on a 400-wide screen adds 0.1. The shift is applied outside the
            // scale, so the box follows the mouse one to one at any size.
            double dx = (event.x() - dragStartMouseX) / Math.max(1, width);
            double dy = (event.y() - dragStartMouseY) / Math.max(1, height);
            cfg.scoreboardOffsetXFrac = dragStartOffsetX + dx;
            cfg.scoreboardOffsetYFrac = dragStartOffsetY + dy;
            cfg.normalize();
            ConfigManager.markDirty();
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, 0xD0101828);
        g.centeredText(font, Component.literal("Drag the scoreboard to move it. Use the slider to resize."),
                width / 2, 12, Theme.TEXT_PRIMARY);
        drawScoreboardPreview(g);
        g.centeredText(font, Component.literal("Scoreboard size"), width / 2, height - 64, Theme.TEXT_SUBTLE);
        // Runs last, so whatever super draws, such as the widgets, appears above the preview.
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    /** Draws the sample scoreboard, scaled and offset around its right-side anchor. */
    private void drawScoreboardPreview(GuiGraphicsExtractor g) {
        OldUiConfig cfg = ConfigManager.get().oldUi;
        Font font = this.font;
        // Repeats the measurements of scoreboardLocalBounds because the inner top, left and widest
        // width are needed here and the record holds only the outer box.
        LocalBounds b = scoreboardLocalBounds();
        MutableComponent title = OldUiScoreboardLines.gradientTitle();
        List<MutableComponent> lines = OldUiScoreboardLines.buildEntries(font, SAMPLE, SAMPLE_PING);
        int n = lines.size();
        int maxW = font.width(title);
        for (MutableComponent line : lines) {
            maxW = Math.max(maxW, font.width(line));
        }
        int h = n * 9;
        int bottom = height / 2 + h / 3;
        int top = bottom - h;
        int left = width - maxW - 3;

        int anchorX = width - 3;
        int anchorY = Math.round(height * ANCHOR_Y_RATIO);
        float scale = (float) cfg.scoreboardScale;
        float tx = anchorX + (float) (cfg.scoreboardOffsetXFrac * width);
        float ty = anchorY + (float) (cfg.scoreboardOffsetYFrac * height);

        Matrix3x2fStack pose = g.pose();
        // These steps move the anchor to its shifted position and scale around it, the transform
        // isMouseOverScoreboard inverts; push and pop keep it out of later drawing.
        pose.pushMatrix();
        pose.translate(tx, ty);
        pose.scale(scale, scale);
        pose.translate(-anchorX, -anchorY);

        // A darker band behind the title row down to one pixel above the first line, then a
        // lighter fill for the body.
        g.fill(b.left, b.top, b.right, top - 1, 0x66000000);
        g.fill(b.left, top - 1, b.right, b.bottom, 0x40000000);

        int titleX = left + (maxW - font.width(title)) / 2;
        g.text(font, title, titleX, top - 9, 0xFFFFFFFF, false);

        for (int i = 0; i < n; i++) {
            g.text(font, lines.get(i), left, top + i * 9, 0xFFFFFFFF, false);
        }

        pose.popMatrix();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the editor is open.
        return false;
    }

    @Override
    public void onClose() {
        UiSounds.back();
        // Normalizes once more before saving, then returns to the screen that opened this one.
        ConfigManager.get().oldUi.normalize();
        ConfigManager.markDirty();
        if (minecraft != null) McCompat.setScreen(minecraft, parent);
    }
}
