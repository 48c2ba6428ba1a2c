package velnovia.modid.feature.paymentlogger;

public enum DateFilterMode {
    ALL_TIME("All Time"),
    BEFORE("Before"),
    AFTER("After"),
    BETWEEN("Between");

    private final String label;

    DateFilterMode(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    /** Cycles to the next mode (wraps around). */
    public DateFilterMode next() {
        DateFilterMode[] all = values();
        // Wraps with modulo, so BETWEEN (last ordinal) cycles back to ALL_TIME; reordering
        // constants changes the cycle order.
        return all[(ordinal() + 1) % all.length];
    }

    /** How many date text fields this mode needs (0, 1, or 2). */
    public int dateInputs() {
        // The switch has no default, so adding a constant without a case here fails to compile.
        return switch (this) {
            case ALL_TIME -> 0;
            case BEFORE, AFTER -> 1;
            case BETWEEN -> 2;
        };
    }
}
