package velnovia.modid.feature.paymentlogger;

import velnovia.modid.feature.payconfirm.PayAmountParser;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses outgoing-payment (money sent) chat lines into {@link Parsed} records.
 *
 * <p>The accepted line shape is <code>"You paid <recipient> <amount>"</code>. The recipient is a
 * username token (letters, digits, underscore; 1–16 chars) and the amount token is parsed via
 * {@link PayAmountParser}. Anything that doesn't match this shape, or has an unparseable amount, is
 * ignored.
 */
public final class OutgoingPaymentParse {

    /** <code>You paid <Recipient> <amount></code> → groups: player, amount token. */
    private static final Pattern YOU_PAID = Pattern.compile(
            "^you\\s+paid\\s+([A-Za-z0-9_]{1,16})\\s+(.+)$",
            Pattern.CASE_INSENSITIVE);

    private OutgoingPaymentParse() {
    }

    /**
     * The recipient's original-case display name, lowercase key, and amount sent.
     */
    public record Parsed(String recipientDisplay, String recipientKey, BigDecimal amount) {
    }

    public static Optional<Parsed> tryParse(String plain) {
        if (plain == null) return Optional.empty();
        // Non-breaking spaces become plain spaces first, since the regex's \s does not match
        // U+00A0 without the Unicode flag.
        String t = plain.replace('\u00A0', ' ').trim();

        Matcher m = YOU_PAID.matcher(t);
        if (!m.matches()) return Optional.empty();

        // The pattern already excludes whitespace from both groups' edges, so these trims and
        // emptiness checks are defensive only.
        String recipient = m.group(1).trim();
        String amountToken = m.group(2).trim();
        if (recipient.isEmpty() || amountToken.isEmpty()) return Optional.empty();

        // An amount token the money parser rejects drops the whole line rather than logging a
        // zero.
        Optional<BigDecimal> amt = PayAmountParser.parseMoneyToken(amountToken);
        if (amt.isEmpty()) return Optional.empty();

        // Locale.ROOT keeps the lowercase key stable regardless of the system locale.
        String key = recipient.toLowerCase(Locale.ROOT);
        return Optional.of(new Parsed(recipient, key, amt.get()));
    }
}
