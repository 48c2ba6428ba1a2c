package velnovia.modid.config;

/** Settings for logging incoming and outgoing payments. */
public final class PaymentLoggerConfig {

    /** Master toggle. */
    public boolean enabled = false;

    /** Log payments received from other players. */
    public boolean logIncoming = true;

    /** Log payments sent to other players. */
    public boolean logOutgoing = true;

    /**
     * Exists so every config section can be normalized the same way.
     */
    public void normalize() {
        // nothing to clamp
    }
}
