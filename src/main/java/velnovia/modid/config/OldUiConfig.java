/*
 * Holds the old-UI toggles and a scoreboard layout made of a scale and X/Y offsets stored as
 * fractions. Each show* accessor re-checks the master gate on every call, so a change in the
 * server check takes effect without reloading. normalize clamps loaded layout values and falls
 * back to resetScoreboardLayout when a value is NaN.
 */
package velnovia.modid.config;

import velnovia.modid.feature.server.DonutSmpServer;

/**
 * Old-UI toggles. Every flag is gated on:
 *   {@code enabled && DonutSmpServer.restrictedActive()}
 * so flipping {@code enabled} has no effect unless the server check passes.
 */
public final class OldUiConfig {

    /** Master toggle. */
    public boolean enabled = false;

    /**
     * Per-surface flags; each counts only while the master gate is open.
     */
    public boolean scoreboard        = true;
    public boolean chat              = true;
    public boolean tab               = true;
    public boolean nameTag           = true;
    public boolean privateMessages   = true;

    /**
     * Offsets are fractions kept in -1..1 and the scale in MIN_SCALE..MAX_SCALE by normalize.
     */
    public double scoreboardScale = DEFAULT_SCALE;
    public double scoreboardOffsetXFrac = 0.0;
    public double scoreboardOffsetYFrac = 0.0;

    /**
     * DEFAULT_SCALE lies inside this range, so a reset value also passes the clamp.
     */
    private static final double MIN_SCALE = 0.30;
    private static final double MAX_SCALE = 2.50;
    private static final double DEFAULT_SCALE = 0.6799999999999999;

    private boolean masterActive() {
        return enabled && DonutSmpServer.restrictedActive();
    }

    public boolean showScoreboard()      { return masterActive() && scoreboard; }
    public boolean showChat()            { return masterActive() && chat; }
    public boolean showTab()             { return masterActive() && tab; }
    public boolean showNameTag()         { return masterActive() && nameTag; }
    public boolean showPrivateMessages() { return masterActive() && privateMessages; }

    /** Sanitise loaded values in place. Never throws. */
    public void normalize() {
        scoreboardScale     = clamp(scoreboardScale, MIN_SCALE, MAX_SCALE);
        scoreboardOffsetXFrac = clamp(scoreboardOffsetXFrac, -1.0, 1.0);
        scoreboardOffsetYFrac = clamp(scoreboardOffsetYFrac, -1.0, 1.0);
        // NaN gets through clamp because Math.min and Math.max return NaN for a NaN argument, so
        // NaN in any one field resets all three layout fields together.
        if (Double.isNaN(scoreboardScale) || Double.isInfinite(scoreboardScale)
                || Double.isNaN(scoreboardOffsetXFrac) || Double.isInfinite(scoreboardOffsetXFrac)
                || Double.isNaN(scoreboardOffsetYFrac) || Double.isInfinite(scoreboardOffsetYFrac)) {
            resetScoreboardLayout();
        }
    }

    public void resetScoreboardLayout() {
        scoreboardScale = DEFAULT_SCALE;
        scoreboardOffsetXFrac = 0.0;
        scoreboardOffsetYFrac = 0.0;
    }

    /**
     * Example: clamp(3.0, 0.30, 2.50) gives 2.50, and clamp(-5.0, -1.0, 1.0) gives -1.0.
     */
    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
