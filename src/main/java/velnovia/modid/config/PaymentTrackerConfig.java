package velnovia.modid.config;

/** Settings for stacking incoming payments. */
public final class PaymentTrackerConfig {

    /** Master toggle. */
    public boolean enabled = false;

    /** Seconds before a payment stack resets, clamped to 1..600. */
    public double stackResetSeconds = 10.0;

    /**
     * Keeps the reset window between 1 and 600 seconds; NaN fails both tests and is kept.
     */
    public void normalize() {
        if (stackResetSeconds < 1.0)   stackResetSeconds = 1.0;
        if (stackResetSeconds > 600.0) stackResetSeconds = 600.0;
    }
}
