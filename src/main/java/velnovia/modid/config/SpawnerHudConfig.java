/*
 * Holds the spawner HUD toggles, a HUD rectangle stored as fractions of the GUI size, and a text
 * scale. writeLayoutFromPixels turns a pixel rectangle into those fractions, and
 * normalizeHudLayout keeps the rectangle on screen. normalize also forces the generated-counts HUD
 * off and clamps textScale to 0.5..4.0.
 */
package velnovia.modid.config;

public final class SpawnerHudConfig {

    public boolean enabled = false;

    /** Generated-counts HUD; always forced off by {@link #normalize()}. */
    public boolean showGeneratedCountsHud = false;

    public boolean arrowDropPrevention = true;

    /**
     * Fractions of the GUI width and height, so the layout follows changes in window size.
     */
    public double layoutLeftFrac = 0.05;
    public double layoutTopFrac = 0.12;
    public double layoutWidthFrac = 0.42;
    public double layoutHeightFrac = 0.18;
    public double textScale = 1.0;

    /** Minimum HUD width as a fraction of screen width. */
    private static final double MIN_WIDTH_FRAC = 0.22;
    private static final double MIN_HEIGHT_FRAC = 0.08;

    public void normalize() {
        showGeneratedCountsHud = false;
        normalizeHudLayout();
        if (textScale < 0.5) textScale = 0.5;
        if (textScale > 4.0) textScale = 4.0;
    }

    public void normalizeHudLayout() {
        // Size is clamped first so the position clamps below can use the final size; with width
        // 0.42 and left 0.9, left becomes 1.0 - 0.42 = 0.58.
        layoutWidthFrac = clamp(layoutWidthFrac, MIN_WIDTH_FRAC, 1.0);
        layoutHeightFrac = clamp(layoutHeightFrac, MIN_HEIGHT_FRAC, 0.5);
        layoutLeftFrac = clamp01(layoutLeftFrac);
        layoutTopFrac = clamp01(layoutTopFrac);
        layoutLeftFrac = clamp(layoutLeftFrac, 0.0, 1.0 - layoutWidthFrac);
        layoutTopFrac = clamp(layoutTopFrac, 0.0, 1.0 - layoutHeightFrac);
        // NaN survives the clamp calls, so it is caught here and the defaults are restored.
        if (Double.isNaN(layoutLeftFrac) || Double.isNaN(layoutTopFrac)
                || Double.isNaN(layoutWidthFrac) || Double.isNaN(layoutHeightFrac)
                || Double.isInfinite(layoutLeftFrac) || Double.isInfinite(layoutTopFrac)
                || Double.isInfinite(layoutWidthFrac) || Double.isInfinite(layoutHeightFrac)) {
            resetHudLayout();
        }
    }

    /**
     * Ends in normalize, which also turns the generated-counts HUD off; the defaults are finite,
     * so the nested call never returns here.
     */
    public void resetHudLayout() {
        layoutLeftFrac = 0.05;
        layoutTopFrac = 0.12;
        layoutWidthFrac = 0.42;
        layoutHeightFrac = 0.18;
        textScale = 1.0;
        normalize();
    }

    /**
     * A non-positive GUI size returns early, before any division. Example: guiW 400 and px 20 give
     * left 0.05.
     */
    public void writeLayoutFromPixels(int guiW, int guiH, int px, int py, int pw, int ph) {
        if (guiW <= 0 || guiH <= 0) return;
        layoutLeftFrac = (double) px / guiW;
        layoutTopFrac = (double) py / guiH;
        layoutWidthFrac = (double) pw / guiW;
        layoutHeightFrac = (double) ph / guiH;
        normalizeHudLayout();
    }

    private static double clamp01(double v) {
        return clamp(v, 0.0, 1.0);
    }

    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
