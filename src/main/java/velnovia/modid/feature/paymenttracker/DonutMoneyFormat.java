/*
 * Turns a money amount into a short dollar string for chat. format checks the size of the amount
 * against the thresholds from trillions down to thousands, and scaleDown divides by the first unit
 * that fits. Amounts under a thousand are printed in plain form.
 */
package velnovia.modid.feature.paymenttracker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class DonutMoneyFormat {
	private static final BigDecimal K = new BigDecimal("1000");
	private static final BigDecimal M = new BigDecimal("1000000");
	private static final BigDecimal B = new BigDecimal("1000000000");
	private static final BigDecimal T = new BigDecimal("1000000000000");

	private DonutMoneyFormat() {
	}

	/**
	 * Null and any zero value (for example 0.00) both give "$0". The sign is split off so the
	 * thresholds only have to be compared against the absolute value.
	 */
	public static String format(BigDecimal value) {
		if (value == null) {
			return "$0";
		}
		BigDecimal v = value.stripTrailingZeros();
		if (v.compareTo(BigDecimal.ZERO) == 0) {
			return "$0";
		}
		String sign = v.signum() < 0 ? "-" : "";
		BigDecimal abs = v.abs();
		// Units are tested from largest to smallest, so the first match is the largest unit that
		// is no bigger than abs. For example, 2500000 gives "$2.5M", not "$2500K".
		if (abs.compareTo(T) >= 0) {
			return sign + "$" + scaleDown(abs, T) + "T";
		}
		if (abs.compareTo(B) >= 0) {
			return sign + "$" + scaleDown(abs, B) + "B";
		}
		if (abs.compareTo(M) >= 0) {
			return sign + "$" + scaleDown(abs, M) + "M";
		}
		if (abs.compareTo(K) >= 0) {
			return sign + "$" + scaleDown(abs, K) + "K";
		}
		return sign + "$" + abs.stripTrailingZeros().toPlainString();
	}

	private static String scaleDown(BigDecimal abs, BigDecimal unit) {
		// Divides to at most four decimals with HALF_UP rounding. For example, 1234567 / 1000000 =
		// 1.234567, which rounds to 1.2346 and gives "1.2346". A whole quotient like 3.0000 is
		// stripped to "3".
		BigDecimal q = abs.divide(unit, 4, RoundingMode.HALF_UP).stripTrailingZeros();
		String s = q.toPlainString();
		if (s.contains(".")) {
			s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return s;
	}
}
