package velnovia.modid.feature.statsviewer;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class StatsViewerNameTagPreview {

    /** Height of one stat line, in blocks. */
    public static final float LINE_HEIGHT_BLOCKS = 0.25875F;
    /** Preview scale in pixels per block. */
    public static final float PIXELS_PER_BLOCK = 40.0F;

    private StatsViewerNameTagPreview() {
    }

    /** Height of a nametag box: one text line plus padding. */
    public static int tagHeight(Font font) {
        return font.lineHeight + 4;
    }

    /** Pixel gap between stacked stat lines (one line height at preview scale). */
    public static int lineGapPixels() {
        // 0.25875 × 40 = 10.35, which rounds to 10 pixels.
        return Math.round(LINE_HEIGHT_BLOCKS * PIXELS_PER_BLOCK);
    }

    /** Screen-space offset in blocks of a stat line above the name (negative is up). */
    public static float statLineOffsetBlocksLayout(int lineIndex, int lineCount, float configOffsetYBlocks) {
        // Line 0 is the top of the stack; the last line sits right above the name.
        int fromBottom = lineCount - 1 - lineIndex;
        // Example with 2 lines and offset 0: line 0 sits at -0.5175 blocks, about -21 px, and line
        // 1 at -0.25875 blocks, about -10 px.
        return -LINE_HEIGHT_BLOCKS + configOffsetYBlocks - fromBottom * LINE_HEIGHT_BLOCKS;
    }

    /** World-space offset in blocks of a stat line above the name tag (positive is up). */
    public static float statLineOffsetBlocksEntity(int lineIndex, int lineCount, float configOffsetYBlocks) {
        int fromBottom = lineCount - 1 - lineIndex;
        // This mirrors the layout offset with its sign flipped, because world Y grows upward while
        // screen Y grows downward.
        return LINE_HEIGHT_BLOCKS - configOffsetYBlocks + fromBottom * LINE_HEIGHT_BLOCKS;
    }

    public static int statLineTopPixels(int nameTopY, float offsetBlocks) {
        return nameTopY + Math.round(offsetBlocks * PIXELS_PER_BLOCK);
    }

    /**
     * Returns the bottom of the last line drawn, which is the one nearest the name; with no lines
     * it returns nameTopY.
     */
    public static int drawStatsAboveName(
            Font font,
            GuiGraphicsExtractor graphics,
            int centerX,
            int nameTopY,
            List<Component> lines,
            float offsetXBlocks,
            float offsetYBlocks
    ) {
        if (lines.isEmpty()) {
            return nameTopY;
        }

        int anchorX = centerX + Math.round(offsetXBlocks * PIXELS_PER_BLOCK);
        int bottom = nameTopY;
        for (int i = 0; i < lines.size(); i++) {
            float offsetBlocks = statLineOffsetBlocksLayout(i, lines.size(), offsetYBlocks);
            int top = statLineTopPixels(nameTopY, offsetBlocks);
            bottom = drawSingleTag(font, graphics, anchorX, top, lines.get(i));
        }
        return bottom;
    }

    /** Bounds of all stat nametags (x, y, width, height); matches {@link #drawStatsAboveName} layout. */
    public static int[] statsBounds(
            Font font,
            int centerX,
            int nameTopY,
            List<Component> lines,
            float offsetXBlocks,
            float offsetYBlocks
    ) {
        // An empty list gives a zero-size box at the origin, not at the name.
        if (lines.isEmpty()) {
            return new int[]{0, 0, 0, 0};
        }
        int anchorX = centerX + Math.round(offsetXBlocks * PIXELS_PER_BLOCK);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int i = 0; i < lines.size(); i++) {
            float offsetBlocks = statLineOffsetBlocksLayout(i, lines.size(), offsetYBlocks);
            int top = statLineTopPixels(nameTopY, offsetBlocks);
            Component line = lines.get(i);
            FormattedCharSequence seq = line.getVisualOrderText();
            int textW = font.width(seq);
            // The padding and height must match drawSingleTag, or the bounds drift away from what
            // is drawn.
            int pad = 2;
            int boxW = textW + pad * 2;
            int boxH = tagHeight(font);
            // Integer halving places odd widths one pixel further left, the same way drawSingleTag
            // does.
            int left = anchorX - boxW / 2;
            minX = Math.min(minX, left);
            minY = Math.min(minY, top);
            maxX = Math.max(maxX, left + boxW);
            maxY = Math.max(maxY, top + boxH);
        }
        return new int[]{minX, minY, maxX - minX, maxY - minY};
    }

    public static int drawSingleTag(
            Font font,
            GuiGraphicsExtractor graphics,
            int centerX,
            int topY,
            Component text
    ) {
        FormattedCharSequence line = text.getVisualOrderText();
        int textW = font.width(line);
        int pad = 2;
        int boxW = textW + pad * 2;
        int boxH = tagHeight(font);
        int left = centerX - boxW / 2;
        // The background is black at roughly a quarter opacity; the alpha sits in the top byte.
        graphics.fill(left, topY, left + boxW, topY + boxH, 0x40000000);
        /* White text drawn with a drop shadow. */
        graphics.text(font, line, centerX - textW / 2, topY + pad, 0xFFFFFFFF, true);
        return topY + boxH;
    }
}
