/*
 * Static drawing and input helpers for the mod's screens, built almost entirely from axis-aligned
 * `fill` calls on a `GuiGraphicsExtractor`. Rounded shapes are approximated by leaving the r×r
 * corner squares empty. Cards layer a shadow, a fill, a border and a highlight line. Header and
 * footer bands sit inside that one-pixel border. The scrollbar draw, hit-test and drag routines
 * repeat one thumb formula, so a drawn thumb and its hit area line up only while those copies stay
 * identical. The remaining helpers draw procedural icons, centre or scale text, and clear screen
 * focus after clicks.
 */
package velnovia.modid.gui;

import velnovia.modid.gui.widgets.SecondsSlider;
import velnovia.modid.mixin.client.ScreenAccessor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.joml.Matrix3x2fStack;

/**
 * Low-level drawing primitives for the UI: rounded fills, cards,
 * section headers, pills, and micro-icon buttons.
 */
public final class GuiHelper {

    private GuiHelper() {}

    public static void fillRounded(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int color) {
        fillRounded(ctx, x, y, width, height, color, 2);
    }

    /**
     * Covers the rectangle with three fills (a full-height centre column plus left and right
     * strips shortened by r), so the r×r corners stay unpainted. The radius is clamped to half the
     * shorter side; width 10, height 4 and radius 5 give r = 2.
     */
    public static void fillRounded(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int color, int radius) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int x2 = x + width;
        int y2 = y + height;
        int r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        ctx.fill(x + r, y, x2 - r, y2, color);
        ctx.fill(x, y + r, x + r, y2 - r, color);
        ctx.fill(x2 - r, y + r, x2, y2 - r, color);
    }

    public static void strokeRounded(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int color) {
        strokeRounded(ctx, x, y, width, height, color, 2);
    }

    /**
     * Draws four one-pixel edges that stop r pixels short of each corner, matching the notched
     * outline of `fillRounded` with the same radius.
     */
    public static void strokeRounded(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int color, int radius) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int x2 = x + width;
        int y2 = y + height;
        int r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        ctx.fill(x + r, y, x2 - r, y + 1, color);
        ctx.fill(x + r, y2 - 1, x2 - r, y2, color);
        ctx.fill(x, y + r, x + 1, y2 - r, color);
        ctx.fill(x2 - 1, y + r, x2, y2 - r, color);
    }

    /**
     * Draws concentric translucent rounded rings from the outermost (i = spread) inwards, each
     * grown by i on every side, so overlapping rings darken towards the box. If spread were 4 and
     * the base alpha 100, i = 4 gives 0 and is skipped, i = 3 gives 15, i = 2 gives 30 and i = 1
     * gives 45.
     */
    public static void drawShadow(GuiGraphicsExtractor ctx, int x, int y, int width, int height) {
        final int spread = Theme.SHADOW_SPREAD;
        int baseAlpha = (Theme.SHADOW >>> 24) & 0xFF;
        int rgb = Theme.SHADOW & 0x00FFFFFF;
        for (int i = spread; i >= 1; i--) {
            float t = (float) i / spread;
            int alpha = Math.round(baseAlpha * (1f - t) * 0.6f);
            if (alpha <= 0) {
                continue;
            }
            int color = (alpha << 24) | rgb;
            fillRounded(ctx, x - i, y - i, width + i * 2, height + i * 2, color, 2 + i);
        }
    }

    /**
     * Order matters: shadow first so the fill covers its centre, then fill, then border. The
     * highlight row at y + 1 sits just inside the top border and is inset past the rounded
     * corners.
     */
    public static void drawCard(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int fillColor, int borderColor) {
        drawShadow(ctx, x, y, width, height);
        fillRounded(ctx, x, y, width, height, fillColor);
        strokeRounded(ctx, x, y, width, height, borderColor);
        int inset = Theme.CORNER_INSET;
        ctx.fill(x + inset + 1, y + 1, x + width - inset - 1, y + 2, Theme.CARD_HIGHLIGHT);
    }

    public static void drawHeaderBand(GuiGraphicsExtractor ctx, int x, int y, int width) {
        drawHeaderBand(ctx, x, y, width, Theme.HEADER_HEIGHT);
    }

    /**
     * Fills from one pixel inside the card's left, top and right border, with height headerHeight
     * - 1, so the divider at y + headerHeight lands just below the band.
     */
    public static void drawHeaderBand(GuiGraphicsExtractor ctx, int x, int y, int width, int headerHeight) {
        int inset = Theme.CORNER_INSET;
        fillRounded(ctx, x + 1, y + 1, width - 2, headerHeight - 1, Theme.CARD_HEADER, inset);
        drawDivider(ctx, x + inset, y + headerHeight, width - inset * 2, Theme.CARD_BORDER);
    }

    public static void drawFooterBand(GuiGraphicsExtractor ctx, int x, int y, int width, int height) {
        drawFooterBand(ctx, x, y, width, height, Theme.FOOTER_HEIGHT);
    }

    /**
     * The band starts footerHeight above the card bottom and is one pixel shorter, so it stops
     * above the bottom border row. The divider is drawn over the band's top row.
     */
    public static void drawFooterBand(GuiGraphicsExtractor ctx, int x, int y, int width, int height, int footerHeight) {
        int footerTop = y + height - footerHeight;
        int inset = Theme.CORNER_INSET;
        fillRounded(ctx, x + 1, footerTop, width - 2, footerHeight - 1, Theme.CARD_HEADER, inset);
        drawDivider(ctx, x + inset, footerTop, width - inset * 2, Theme.CARD_BORDER);
    }

    /**
     * The rule line is vertically centred on the text and starts 6 px after the label. It is
     * skipped when the label already reaches the given width.
     */
    public static void drawSectionHeader(GuiGraphicsExtractor ctx, Font font, int x, int y, int width, Component label) {
        ctx.text(font, label, x, y, Theme.TEXT_SUBTLE, false);
        int lineY = y + font.lineHeight / 2;
        int lineX = x + font.width(label) + 6;
        if (lineX < x + width) {
            ctx.fill(lineX, lineY, x + width, lineY + 1, Theme.CARD_BORDER);
        }
    }

    public static void drawDivider(GuiGraphicsExtractor ctx, int x, int y, int width, int color) {
        ctx.fill(x, y, x + width, y + 1, color);
    }

    /**
     * Returns the pill width so callers can place pills side by side. A label 30 px wide gives 30
     * + 2·7 = 44.
     */
    public static int drawPill(GuiGraphicsExtractor ctx, Font font, int x, int y, Component label, int bgColor, int textColor) {
        int textWidth = font.width(label);
        int padding = 7;
        int width = textWidth + padding * 2;
        int height = 15;
        fillRounded(ctx, x, y, width, height, bgColor, 3);
        ctx.text(font, label, x + padding, y + (height - font.lineHeight) / 2 + 1, textColor, false);
        return width;
    }

    /**
     * Half-open test: x + width and y + height lie outside.
     */
    public static boolean isInside(int mouseX, int mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * Standard vertical scrollbar: trough + thumb sized to visible/content ratio.
     */
    public static void drawVerticalScrollbar(GuiGraphicsExtractor g,
            int trackX, int trackY, int trackW, int trackH,
            int scrollOffset, int maxScrollOffset,
            int viewportSize, int contentSize) {
        // The trough is drawn even when nothing scrolls; the thumb is added only when content
        // exceeds the viewport.
        fillRounded(g, trackX, trackY, trackW, trackH, Theme.SURFACE, 2);
        if (maxScrollOffset <= 0 || contentSize <= viewportSize) {
            return;
        }
        int pad = 1;
        int innerX = trackX + pad;
        int innerY = trackY + pad;
        int innerW = Math.max(1, trackW - pad * 2);
        int innerH = Math.max(1, trackH - pad * 2);
        double fracVisible = (double) viewportSize / contentSize;
        // Example: trackH 102 gives innerH 100. Viewport 50 of content 200 gives a 25 px thumb and
        // 75 px travel. Offset 75 of max 150 puts the thumb at innerY + round(37.5) = innerY + 38.
        int thumbH = Mth.clamp((int) Math.round(innerH * fracVisible), 8, innerH - 2);
        int travel = Math.max(1, innerH - thumbH);
        float t = (float) scrollOffset / maxScrollOffset;
        int thumbY = innerY + Math.round(t * travel);
        thumbY = Mth.clamp(thumbY, innerY, innerY + travel);
        fillRounded(g, innerX, thumbY, innerW, thumbH, Theme.ACCENT_DIM, 2);
    }

    /** X for a scrollbar strip on the right edge. */
    public static int scrollbarTrackX(int widgetRight, int trackW) {
        return widgetRight - trackW - 2;
    }

    /**
     * Carries the thumb position and size plus the inner top and travel, so drag code can map a
     * pointer back to an offset.
     */
    public record VerticalScrollbarMetrics(int thumbY, int thumbH, int innerY, int travel) {}

    /** Thumb geometry from scroll state (used by draw, hit-test, and drag). */
    public static VerticalScrollbarMetrics verticalScrollbarMetrics(
            int trackY, int trackH,
            int scrollOffset, int maxScrollOffset,
            int viewportSize, int contentSize) {
        int pad = 1;
        int innerY = trackY + pad;
        int innerH = Math.max(1, trackH - pad * 2);
        // When nothing scrolls, the thumb sits at the top and travel is 0, which makes
        // `scrollOffsetFromThumbDrag` return 0.
        if (maxScrollOffset <= 0 || contentSize <= viewportSize) {
            int thumbH = Math.max(8, innerH - 2);
            return new VerticalScrollbarMetrics(innerY, thumbH, innerY, 0);
        }
        double fracVisible = (double) viewportSize / contentSize;
        int thumbH = Mth.clamp((int) Math.round(innerH * fracVisible), 8, innerH - 2);
        int travel = Math.max(1, innerH - thumbH);
        float t = (float) scrollOffset / maxScrollOffset;
        int thumbY = innerY + Math.round(t * travel);
        thumbY = Mth.clamp(thumbY, innerY, innerY + travel);
        return new VerticalScrollbarMetrics(thumbY, thumbH, innerY, travel);
    }

    public static boolean isMouseOverVerticalThumb(int mouseY, VerticalScrollbarMetrics metrics) {
        return mouseY >= metrics.thumbY() && mouseY < metrics.thumbY() + metrics.thumbH();
    }

    /** Scroll offset from drag (thumb follows pointer; grab offset is the gap from thumb top at press). */
    public static int scrollOffsetFromThumbDrag(int mouseY, int thumbGrabOffsetY,
            VerticalScrollbarMetrics metrics, int maxScrollOffset) {
        if (maxScrollOffset <= 0 || metrics.travel() <= 0) {
            return 0;
        }
        // Inverse of the metrics formula. The thumb top is the pointer minus the grab offset,
        // clamped to [innerY, innerY + travel]. With innerY 1, travel 75, max 150, mouseY 50 and
        // grab 10, the top is 40, t = 39/75 = 0.52, and the result is 78.
        int thumbTop = Mth.clamp(mouseY - thumbGrabOffsetY, metrics.innerY(), metrics.innerY() + metrics.travel());
        float t = (float) (thumbTop - metrics.innerY()) / metrics.travel();
        return Mth.clamp(Math.round(t * maxScrollOffset), 0, maxScrollOffset);
    }

    /**
     * Centres the thumb on the click point. This thumb uses a 6 px minimum rather than the 8 px
     * used by `verticalScrollbarMetrics`.
     */
    @Deprecated
    public static int scrollOffsetFromTrackClick(int mouseY, int trackY, int trackH,
            int maxScrollOffset, int viewportSize, int contentSize) {
        if (maxScrollOffset <= 0 || contentSize <= viewportSize) {
            return 0;
        }
        int innerY = trackY + 1;
        int innerH = Math.max(1, trackH - 2);
        int thumbH = Mth.clamp((int) Math.round(innerH * ((double) viewportSize / contentSize)), 6, innerH - 2);
        int travel = Math.max(1, innerH - thumbH);
        double click = Mth.clamp(mouseY - innerY - thumbH / 2.0, 0.0, travel);
        return (int) Math.round(click / travel * maxScrollOffset);
    }

    /**
     * Returns "" for null or empty text, and returns the text unchanged when it fits. Otherwise it
     * cuts by pixel width and appends "…", leaving room for it.
     */
    public static String ellipsize(Font font, String text, int maxWidth) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String ell = "\u2026";
        int ellW = font.width(ell);
        // When even the ellipsis does not fit, the text is cut to the width with no ellipsis
        // added.
        if (maxWidth <= ellW) {
            return font.plainSubstrByWidth(text, maxWidth);
        }
        return font.plainSubstrByWidth(text, maxWidth - ellW) + ell;
    }

    public static void drawGearIcon(GuiGraphicsExtractor g, int x, int y, int size, int color) {
        SettingsGearIcon.draw(g, x, y, size, color);
    }

    // ----- micro-icon buttons (+/-/×) -----------------------------------
    // Mini buttons are drawn procedurally rather than with font glyphs.

    public enum MicroIcon {
        PLUS, MINUS, CLOSE
    }

    /**
     * Forces an odd size so icons have a single centre pixel. 14 becomes 13, and 1 or less becomes
     * 1.
     */
    public static int normalizeOddSize(int size) {
        return size <= 1 ? 1 : (size % 2 == 0 ? size - 1 : size);
    }

    public static void drawMicroIcon(GuiGraphicsExtractor g, MicroIcon icon,
            int x, int y, int size, int color) {
        int sz = normalizeOddSize(size);
        // The odd box is centred in the requested area. A 14 px request draws 13 px offset by 0,
        // since (14 - 13) / 2 is 0.
        int ox = x + (size - sz) / 2;
        int oy = y + (size - sz) / 2;
        int cx = ox + sz / 2;
        int cy = oy + sz / 2;
        // Arm length from the centre, at least 2. For size 15: sz 15, cx = ox + 7, span 4, so bars
        // run 9 px across.
        int span = Math.max(2, sz / 2 - 3);
        // Strokes double to two pixels at size 13 and up; with thickness 2, thick / 2 places the
        // extra pixel on the near side of the centre, and (thick + 1) / 2 ends the stroke there.
        int thick = sz >= 13 ? 2 : 1;
        switch (icon) {
            case PLUS -> {
                // Horizontal bar
                g.fill(cx - span, cy - thick / 2, cx + span + 1, cy + (thick + 1) / 2, color);
                // Vertical bar
                g.fill(cx - thick / 2, cy - span, cx + (thick + 1) / 2, cy + span + 1, color);
            }
            case MINUS -> g.fill(cx - span, cy - thick / 2, cx + span + 1, cy + (thick + 1) / 2, color);
            case CLOSE -> {
                // Each diagonal is 2·span + 1 squares of thick×thick stepped along i, one
                // descending and one ascending, crossing at the centre.
                for (int i = -span; i <= span; i++) {
                    g.fill(cx + i - thick / 2, cy + i - thick / 2,
                            cx + i + (thick + 1) / 2, cy + i + (thick + 1) / 2, color);
                    g.fill(cx + i - thick / 2, cy - i - thick / 2,
                            cx + i + (thick + 1) / 2, cy - i + (thick + 1) / 2, color);
                }
            }
            default -> {
            }
        }
    }

    public static boolean drawMicroIconButton(GuiGraphicsExtractor g,
            int x, int y, int size, MicroIcon icon, boolean hovered, boolean danger) {
        return drawMicroIconButton(g, x, y, size, icon, hovered, danger, true);
    }

    public static boolean drawMicroIconButton(GuiGraphicsExtractor g,
            int x, int y, int size, MicroIcon icon, boolean hovered, boolean danger, boolean enabled) {
        // The same odd-size centring as `drawMicroIcon`, so the icon drawn inside matches the
        // framed box.
        int sz = normalizeOddSize(size);
        int ox = x + (size - sz) / 2;
        int oy = y + (size - sz) / 2;
        int bg = hovered ? Theme.BUTTON_BG_HOVER : Theme.SURFACE_ALT;
        int accent = danger ? Theme.DANGER : Theme.SUCCESS;
        // The danger tint replaces the hover colour entirely; hover only raises its alpha from 46
        // to 85.
        if (danger && hovered) {
            bg = withAlpha(Theme.DANGER, 85);
        } else if (danger) {
            bg = withAlpha(Theme.DANGER, 46);
        }
        // Disabled buttons get the chosen background at alpha 64 and a muted accent, whatever the
        // hover or danger state.
        if (!enabled) {
            bg = withAlpha(bg, 64);
            accent = Theme.TEXT_MUTED;
        }
        g.fill(ox, oy, ox + sz, oy + sz, bg);
        g.fill(ox, oy, ox + sz, oy + 1, accent);
        g.fill(ox, oy + sz - 1, ox + sz, oy + sz, accent);
        g.fill(ox, oy, ox + 1, oy + sz, accent);
        g.fill(ox + sz - 1, oy, ox + sz, oy + sz, accent);
        drawMicroIcon(g, icon, ox, oy, sz, accent);
        // True only for a hovered, enabled button, so callers can use the return value as a
        // clickable-hover flag.
        return hovered && enabled;
    }

    /**
     * Replaces the top byte and keeps the low 24 RGB bits; alpha is expected in 0–255.
     */
    private static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    public static boolean isTriangleLabel(Component text) {
        if (text == null) {
            return false;
        }
        String s = text.getString();
        return "\u25B2".equals(s) || "\u25BC".equals(s);
    }

    public static boolean isTriangleUp(Component text) {
        return text != null && "\u25B2".equals(text.getString());
    }

    /**
     * Draws a filled triangle one row per fill, with row width growing linearly from apex to base.
     * Example w = h = 15: size 9, base 9, apex 1, top y + 3, and the widest row is 9 px starting
     * at cx - 4.
     */
    public static void drawTriangle(GuiGraphicsExtractor g, int x, int y, int w, int h,
            boolean up, int color) {
        int size = Math.max(3, Math.min(w, h) - 6);
        int base = size;
        // The base's parity is matched to w so the triangle centres exactly on cx = x + w / 2.
        if (base % 2 != w % 2) {
            base--;
        }
        if (base < 2) {
            base = (w % 2 == 0) ? 2 : 3;
        }
        // An odd base narrows to a 1 px tip, an even one to 2 px, so every row keeps the base's
        // parity.
        int apex = base % 2 == 0 ? 2 : 1;
        int cx = x + w / 2;
        int top = y + (h - size) / 2;
        int denom = Math.max(1, size - 1);
        for (int row = 0; row < size; row++) {
            int step = up ? row : (size - 1 - row);
            // Widens by two pixels at a time, one per side, keeping each row symmetric about cx.
            int width = apex + 2 * Math.round((base - apex) / 2.0f * ((float) step / denom));
            int left = cx - width / 2;
            int ly = top + row;
            g.fill(left, ly, left + width, ly + 1, color);
        }
    }

    /**
     * Any symbol other than "+", including null, maps to MINUS.
     */
    public static MicroIcon microIconFromSymbol(String symbol) {
        if ("+".equals(symbol)) {
            return MicroIcon.PLUS;
        }
        return MicroIcon.MINUS;
    }

    public static boolean isCloseIcon(String text) {
        return text != null && text.length() == 1 && text.charAt(0) == '\u00D7';
    }

    public static boolean isMicroIconLabel(Component text) {
        if (text == null) {
            return false;
        }
        String s = text.getString();
        return isCloseIcon(s) || "+".equals(s) || "-".equals(s);
    }

    /**
     * Unlike `isMicroIconLabel`, the text must be non-null because `getString` is called directly.
     */
    public static MicroIcon microIconFromLabel(Component text) {
        String s = text.getString();
        if (isCloseIcon(s)) {
            return MicroIcon.CLOSE;
        }
        return microIconFromSymbol(s);
    }

    public static void textInBox(GuiGraphicsExtractor g, Font font, Component text,
            int x, int y, int w, int h, int color) {
        textInBox(g, font, text, x, y, w, h, color, false);
    }

    /** @param topHighlight shifts the text down by one pixel */
    public static void textInBox(GuiGraphicsExtractor g, Font font, Component text,
            int x, int y, int w, int h, int color, boolean topHighlight) {
        // Centres the text in the box but never shifts it left of x or above y when it is larger
        // than the box.
        int textX = x + Math.max(0, (w - font.width(text)) / 2);
        int textY = y + Math.max(0, (h - font.lineHeight) / 2 + (topHighlight ? 1 : 0));
        g.text(font, text, textX, textY, color, false);
    }

    public static void scaledText(GuiGraphicsExtractor g, Font font, Component text,
            float x, float y, float scale, int color) {
        // Translating before scaling keeps (x, y) in unscaled screen coordinates while the text at
        // the origin is scaled. Popping restores the pose for later drawing.
        Matrix3x2fStack pose = g.pose();
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(scale, scale);
        g.text(font, text, 0, 0, color, false);
        pose.popMatrix();
    }

    public static int scaledTextWidth(Font font, Component text, float scale) {
        return Math.round(font.width(text) * scale);
    }

    /** Square add/remove button for list rows. */
    public static boolean drawListActionButton(GuiGraphicsExtractor g, Font font,
            int x, int y, int size, String symbol, boolean hovered, boolean remove) {
        return drawMicroIconButton(g, x, y, size, microIconFromSymbol(symbol), hovered, remove);
    }

    /**
     * At least 15 px and odd. A line height of 9 gives 14, which normalises down to 13 and is then
     * raised to 15.
     */
    public static int listActionButtonSize(Font font) {
        int size = Math.max(15, font.lineHeight + 5);
        return normalizeOddSize(size);
    }

    /* -----------------------------------------------------------------
       Mouse / focus helpers
       ----------------------------------------------------------------- */

    /**
     * Standard "click outside a text field to unfocus" behaviour.
     * Also ends slider edits outside the pointer and drops button focus.
     */
    public static void clearEditFocusIfClickOutside(Screen screen, MouseButtonEvent event) {
        // Each `SecondsSlider` among the screen's children is told the click point, so one being
        // edited can end its edit when clicked outside.
        for (GuiEventListener le : ((ScreenAccessor) screen).velnovia$getChildren()) {
            if (le instanceof SecondsSlider slider) {
                slider.finishEditIfPointerOutside(event.x(), event.y());
            }
        }
        if (screen.getFocused() instanceof EditBox eb
                && !eb.isMouseOver(event.x(), event.y())) {
            screen.setFocused(null);
        }
        // Runs after the text-field check and clears any focused button regardless of where the
        // click landed.
        if (screen.getFocused() instanceof AbstractButton) {
            screen.setFocused(null);
        }
    }

    /** Clears the screen's focused element. */
    public static void releaseButtonFocus(Screen screen) {
        screen.setFocused(null);
    }

    /**
     * Makes hover alone drive the button's highlighted sprite.
     */
    public static <T extends AbstractButton> T hoverHighlightOnly(T button) {
        // Returns the same button so it can wrap a builder result inline.
        button.setOverrideRenderHighlightedSprite(button::isHovered);
        return button;
    }
}
