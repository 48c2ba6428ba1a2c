package velnovia.modid.feature.paymentlogger;

import java.time.LocalDate;
import java.util.Locale;
import java.util.Optional;

/**
 * Search/filter criteria for payment log entries: a case-insensitive player-name "contains" match
 * plus an epoch-millis window (inclusive minimum, exclusive maximum; {@link Long#MIN_VALUE} /
 * {@link Long#MAX_VALUE} for open ends). Built from raw input by {@link #of} so that malformed dates
 * contribute no bound instead of crashing.
 */
public final class PaymentLogQuery {

    private final String playerLower;
    private final long minInclusive;
    private final long maxExclusive;

    public PaymentLogQuery(String playerLower, long minInclusive, long maxExclusive) {
        this.playerLower = playerLower == null ? "" : playerLower;
        this.minInclusive = minInclusive;
        this.maxExclusive = maxExclusive;
    }

    public boolean matches(PaymentLogEntry e) {
        if (e == null || !e.isValid()) return false;
        // Minimum is inclusive and maximum exclusive; open ends use Long.MIN_VALUE and
        // Long.MAX_VALUE so every time passes.
        if (e.time < minInclusive || e.time >= maxExclusive) return false;
        if (!playerLower.isEmpty()) {
            String name = e.player == null ? "" : e.player.toLowerCase(Locale.ROOT);
            // Substring match: filter "bo" matches "Bob" and "Jimbo".
            return name.contains(playerLower);
        }
        return true;
    }

    /**
     * Builds a query from raw inputs. {@code date1Raw} is the single date (Before / After) or the first
     * date (Between); {@code date2Raw} is the second date (Between only, ignored otherwise). Any
     * unparseable date contributes no bound.
     */
    public static PaymentLogQuery of(String playerText, DateFilterMode mode, String date1Raw, String date2Raw) {
        // The player filter is trimmed and lowercased here; the constructor expects it already
        // lowercased.
        String player = playerText == null ? "" : playerText.trim().toLowerCase(Locale.ROOT);
        long min = Long.MIN_VALUE;
        long max = Long.MAX_VALUE;

        Optional<LocalDate> d1 = PaymentLogFormat.parseDate(date1Raw);
        Optional<LocalDate> d2 = PaymentLogFormat.parseDate(date2Raw);

        switch (mode) {
            case BEFORE -> {
                if (d1.isPresent()) {
                    // BEFORE 03/10/2024 excludes all of March 10th itself.
                    max = PaymentLogFormat.startOfDayMillis(d1.get()); // exclusive upper bound
                }
            }
            case AFTER -> {
                if (d1.isPresent()) {
                    // AFTER 03/10/2024 includes March 10th itself.
                    min = PaymentLogFormat.startOfDayMillis(d1.get()); // inclusive lower bound
                }
            }
            case BETWEEN -> {
                if (d1.isPresent() && d2.isPresent()) {
                    // Tolerate a swapped range rather than producing an empty window.
                    LocalDate lo = d1.get().isAfter(d2.get()) ? d2.get() : d1.get();
                    LocalDate hi = d1.get().isAfter(d2.get()) ? d1.get() : d2.get();
                    min = PaymentLogFormat.startOfDayMillis(lo);
                    // Adding one day makes the last date inclusive: 03/01–03/05 spans through
                    // 03/05 23:59:59.999.
                    max = PaymentLogFormat.startOfDayMillis(hi.plusDays(1)); // whole last day
                } else if (d1.isPresent()) {
                    min = PaymentLogFormat.startOfDayMillis(d1.get());
                } else if (d2.isPresent()) {
                    max = PaymentLogFormat.startOfDayMillis(d2.get().plusDays(1));
                }
            }
            default -> { /* no date bound */ }
        }
        return new PaymentLogQuery(player, min, max);
    }
}
