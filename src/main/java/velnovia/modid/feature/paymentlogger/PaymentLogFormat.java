package velnovia.modid.feature.paymentlogger;

import velnovia.modid.feature.paymenttracker.DonutMoneyFormat;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

/**
 * Shared date/time/money formatting for the payment log and the <code>.txt</code> export. Dates use
 * {@code MM/dd/yyyy} and money uses {@link DonutMoneyFormat}. Local dates/times are derived by
 * interpreting the stored epoch-millis in the system default zone.
 */
public final class PaymentLogFormat {

    /** {@code MM/dd/yyyy}. */
    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    /** 24-hour {@code HH:mm}. */
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    /** {@code MM/dd/yyyy HH:mm:ss}. */
    public static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss");

    private PaymentLogFormat() {
    }

    /** The zone used to interpret epoch-millis as a calendar date/time and to bound day filters. */
    private static ZoneId zone() {
        // Read on every call, so a changed default zone shifts displayed dates and filter bounds
        // of already stored entries.
        return ZoneId.systemDefault();
    }

    public static LocalDateTime toLocal(long epochMillis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zone());
    }

    public static String date(long epochMillis) {
        return toLocal(epochMillis).format(DATE);
    }

    public static String time(long epochMillis) {
        return toLocal(epochMillis).format(TIME);
    }

    public static String dateTime(long epochMillis) {
        return toLocal(epochMillis).format(DATE_TIME);
    }

    /** Entry amount formatted via {@link DonutMoneyFormat}. */
    public static String money(PaymentLogEntry entry) {
        return DonutMoneyFormat.format(entry.amountValue());
    }

    /**
     * Parses a {@code MM/dd/yyyy} input. Blank or malformed text yields empty.
     */
    public static Optional<LocalDate> parseDate(String raw) {
        if (raw == null) return Optional.empty();
        String s = raw.trim();
        if (s.isEmpty()) return Optional.empty();
        try {
            // Pattern letters are MM and dd, so single-digit input like "1/5/2024" fails and
            // yields empty; "yyyy" is year-of-era.
            return Optional.of(LocalDate.parse(s, DATE));
        } catch (Exception ex) {
            return Optional.empty();
        }
    }

    /** Start-of-day epoch millis for a date in the system default zone. */
    public static long startOfDayMillis(LocalDate date) {
        // Uses atStartOfDay with the zone, which picks the first valid instant when midnight falls
        // in a DST gap.
        return date.atStartOfDay(zone()).toInstant().toEpochMilli();
    }
}
