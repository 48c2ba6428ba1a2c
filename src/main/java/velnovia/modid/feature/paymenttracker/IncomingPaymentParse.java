/*
 * Recognizes a plain-text "<name> paid you <amount>" chat line. It returns the payer as shown, a
 * lowercased key for grouping the payer's payments, and the amount as read by PayAmountParser.
 */
package velnovia.modid.feature.paymenttracker;

import velnovia.modid.feature.payconfirm.PayAmountParser;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IncomingPaymentParse {
	/**
	 * Group 1 is a name of 1 to 16 letters, digits or underscores. Group 2 is everything after
	 * "paid you". The whole line must match, with any letter case.
	 */
	private static final Pattern PAID_YOU = Pattern.compile("^([A-Za-z0-9_]{1,16})\\s+paid\\s+you\\s+(.+)$",
			Pattern.CASE_INSENSITIVE);

	private IncomingPaymentParse() {
	}

	public record Parsed(String payerDisplay, String payerKey, BigDecimal amount) {
	}

	public static Optional<Parsed> tryParse(String plain) {
		if (plain == null) {
			return Optional.empty();
		}
		// Non-breaking spaces become normal spaces because \s does not match U+00A0 without
		// Unicode flags.
		String t = plain.replace('\u00A0', ' ').trim();
		Matcher m = PAID_YOU.matcher(t);
		if (!m.matches()) {
			return Optional.empty();
		}
		String payer = m.group(1).trim();
		String amountToken = m.group(2).trim();
		if (payer.isEmpty() || amountToken.isEmpty()) {
			return Optional.empty();
		}
		// An amount token that PayAmountParser cannot read rejects the whole line.
		Optional<BigDecimal> amt = PayAmountParser.parseMoneyToken(amountToken);
		if (amt.isEmpty()) {
			return Optional.empty();
		}
		// Lowercasing with Locale.ROOT makes "Steve" and "steve" share one stack entry.
		String key = payer.toLowerCase(Locale.ROOT);
		return Optional.of(new Parsed(payer, key, amt.get()));
	}
}
