package velnovia.modid.feature.paymentlogger;

import java.math.BigDecimal;

/**
 * One logged transaction, persisted as a single JSON object per line in the on-disk payment log
 * (JSONL).
 *
 * <p>Fields are public so Gson can populate them directly; amount is stored as a {@link BigDecimal}
 * plain string and direction as the {@link PaymentDirection} code.
 */
public final class PaymentLogEntry {

    /** Epoch millis when the transaction was logged. */
    public long time;
    /** {@link PaymentDirection#code()}. */
    public String dir;
    /** The other party's display name (payer for incoming, recipient for outgoing). */
    public String player;
    /** Transaction amount, as a {@link BigDecimal} plain string. */
    public String amount;

    /** No-arg constructor for Gson. */
    public PaymentLogEntry() {
        // Defaults let Gson leave missing fields at usable values; time stays 0, so isValid
        // rejects a line that lacks it.
        this.dir = PaymentDirection.INCOMING.code();
        this.player = "";
        this.amount = "0";
    }

    public PaymentLogEntry(long time, PaymentDirection direction, String player, BigDecimal amount) {
        this.time = time;
        this.dir = direction.code();
        this.player = player;
        // A null amount is stored as "0" rather than null.
        this.amount = amount == null ? "0" : amount.toPlainString();
    }

    public PaymentDirection direction() {
        return PaymentDirection.fromCode(dir);
    }

    /**
     * A non-numeric stored amount reads as zero instead of throwing, so formatting a corrupt entry
     * never fails.
     */
    public BigDecimal amountValue() {
        try {
            return new BigDecimal(amount);
        } catch (NumberFormatException ex) {
            return BigDecimal.ZERO;
        }
    }

    /** Whether this deserialized line is a usable record (a corrupt line is skipped, not crashed on). */
    public boolean isValid() {
        // An empty amount string passes this check; amountValue then reports it as zero.
        return player != null && !player.isBlank() && amount != null && time > 0L;
    }
}
