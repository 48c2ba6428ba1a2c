/*
 * Stores the GUI background and accent colours, the toggle style and the card opacity, and pushes
 * them to Theme. normalize and resetToDefaults both end by calling Theme.apply with the cleaned
 * values, while the colour setters only store the new value.
 */
package velnovia.modid.config;

import velnovia.modid.gui.Theme;

import java.util.Locale;

import net.minecraft.util.Mth;

/** User-tunable colors and toggle style for the mod's GUI surfaces. */
public final class UiThemeConfig {

    public static final String TOGGLE_CLASSIC = "CLASSIC";
    public static final String TOGGLE_SLIDER  = "SLIDER";

    public int backgroundArgb = Theme.DEFAULT_BACKGROUND_RGB;

    public int accentArgb = Theme.DEFAULT_ACCENT_RGB;

    public String toggleStyle = TOGGLE_SLIDER;

    /** Alpha on card fills. 0 = invisible, 255 = fully opaque. */
    public int cardOpacity = Theme.DEFAULT_CARD_OPACITY;

    public void normalize() {
        // Masks each colour to its low 24 bits, so only RGB is kept; opacity is held in
        // cardOpacity.
        backgroundArgb &= 0x00_FF_FF_FF;
        accentArgb     &= 0x00_FF_FF_FF;
        if (toggleStyle == null) toggleStyle = TOGGLE_SLIDER;
        // Matching ignores case; a null or unknown style falls back to SLIDER.
        toggleStyle = toggleStyle.toUpperCase(Locale.ROOT);
        if (!toggleStyle.equals(TOGGLE_CLASSIC) && !toggleStyle.equals(TOGGLE_SLIDER)) {
            toggleStyle = TOGGLE_SLIDER;
        }
        cardOpacity = Mth.clamp(cardOpacity, 0, 255);
        // Applied last so Theme sees only normalized values.
        Theme.apply(this);
    }

    public boolean isSliderToggle() { return TOGGLE_SLIDER.equals(toggleStyle); }

    /**
     * Stores the colour without calling Theme.apply.
     */
    public void setBackgroundRgb(int r, int g, int b) {
        backgroundArgb = packRgb(r, g, b);
    }

    public void setAccentRgb(int r, int g, int b) {
        accentArgb = packRgb(r, g, b);
    }

    /** Restore defaults and reapply the theme. */
    public void resetToDefaults() {
        backgroundArgb = Theme.DEFAULT_BACKGROUND_RGB;
        accentArgb     = Theme.DEFAULT_ACCENT_RGB;
        toggleStyle    = TOGGLE_SLIDER;
        cardOpacity    = Theme.DEFAULT_CARD_OPACITY;
        Theme.apply(this);
    }

    /**
     * Channels are clamped before packing. Example: (300, -5, 16) packs as 0xFF0010.
     */
    private static int packRgb(int r, int g, int b) {
        r = Mth.clamp(r, 0, 255);
        g = Mth.clamp(g, 0, 255);
        b = Mth.clamp(b, 0, 255);
        return (r << 16) | (g << 8) | b;
    }
}
