/*
 * DonutSliderRender is a stateless helper that paints a slider into a given box. It draws an
 * optional label centred near the top, then a rounded track inset 4 px from each side and 3 px
 * above the bottom edge. An 8x8 thumb is placed along the track according to the value.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Compact slider renderer for fixed-size config rows:
 * centered label on top, inset track, small square thumb.
 */
public final class DonutSliderRender {
    private static final int TRACK_H = 6;
    private static final int THUMB_W = 8;
    private static final int THUMB_H = 8;
    private static final int TRACK_INSET_X = 4;
    private static final int TRACK_BOTTOM_PAD = 3;

    private DonutSliderRender() {}

    /** Recommended outer height for a slider row (label + track). */
    public static int recommendedHeight() {
        return Theme.SLIDER_HEIGHT;
    }

    public static void draw(
        GuiGraphicsExtractor graphics,
        int x,
        int y,
        int width,
        int height,
        double value,
        boolean hovered,
        boolean active,
        Component label
    ) {
        Minecraft mc = Minecraft.getInstance();
        Font font = mc.font;

        if (label != null) {
            graphics.centeredText(font, label, x + width / 2, y + 2, Theme.TEXT_PRIMARY);
        }

        // The track's bottom edge sits TRACK_BOTTOM_PAD above the box's bottom, e.g. y 0 and
        // height 24 put the track at rows 15..20.
        int trackY = y + height - TRACK_BOTTOM_PAD - TRACK_H;
        int trackW = Math.max(0, width - TRACK_INSET_X * 2);
        GuiHelper.fillRounded(graphics, x + TRACK_INSET_X, trackY, trackW, TRACK_H, Theme.SURFACE, 2);

        int travel = Math.max(0, trackW - THUMB_W);
        // The value is clamped to 0..1 and scaled over the track length minus the thumb width,
        // e.g. width 100 gives trackW 92 and travel 84, so value 0.5 puts the thumb at x+4+42.
        int thumbX = x + TRACK_INSET_X + (int) Math.round(Mth.clamp(value, 0.0, 1.0) * travel);
        // The thumb starts one row above the track and is two rows taller, so it overhangs the
        // track by one pixel at top and bottom.
        int thumbY = trackY - 1;
        // These clamps keep the thumb inside the box even when the box is narrower or shorter than
        // the thumb.
        thumbX = Mth.clamp(thumbX, x, x + width - THUMB_W);
        thumbY = Mth.clamp(thumbY, y, y + height - THUMB_H);

        // An active slider always uses ACCENT; hovered only changes the colour when the slider is
        // inactive.
        int thumbColor = active ? Theme.ACCENT : (hovered ? Theme.ACCENT_DIM : Theme.BUTTON_BORDER);
        GuiHelper.fillRounded(graphics, thumbX, thumbY, THUMB_W, THUMB_H, thumbColor, 2);
    }
}
