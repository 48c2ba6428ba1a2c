package velnovia.modid.feature.paymentlogger;

/** Whether a logged transaction was money received (incoming) or money sent (outgoing). */
public enum PaymentDirection {
    /**
     * Colors are ARGB with full alpha: 0xFF00FF00 is opaque green, 0xFFFF0000 opaque red.
     */
    INCOMING("IN", "\u2191", 0xFF00FF00, "from"),
    OUTGOING("OUT", "\u2193", 0xFFFF0000, "to");

    private final String code;
    private final String arrow;
    private final int color;
    private final String preposition;

    PaymentDirection(String code, String arrow, int color, String preposition) {
        this.code = code;
        this.arrow = arrow;
        this.color = color;
        this.preposition = preposition;
    }

    /** Short code persisted on disk. */
    public String code() {
        return code;
    }

    /** Arrow symbol for this direction. */
    public String arrow() {
        return arrow;
    }

    /** Color: green for money received, red for money sent. */
    public int color() {
        return color;
    }

    /** Preposition that pairs with the player name ("from", "to"). */
    public String preposition() {
        return preposition;
    }

    public static PaymentDirection fromCode(String code) {
        // Only a case-insensitive "OUT" maps to OUTGOING; null, unknown or blank codes fall back
        // to INCOMING.
        return OUTGOING.code.equalsIgnoreCase(code) ? OUTGOING : INCOMING;
    }
}
