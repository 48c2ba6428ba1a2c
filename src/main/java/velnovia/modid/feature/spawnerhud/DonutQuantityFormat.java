package velnovia.modid.feature.spawnerhud;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Compact item counts for the spawner HUD, in the K/M/B/T style of the money format but without a
 * currency sign.
 */
public final class DonutQuantityFormat {
	private static final BigDecimal K = new BigDecimal("1000");
	private static final BigDecimal M = new BigDecimal("1000000");
	private static final BigDecimal B = new BigDecimal("1000000000");
	private static final BigDecimal T = new BigDecimal("1000000000000");

	private DonutQuantityFormat() {
	}

	/**
	 * Null gives "0". Counts below 1000 are shown whole; larger ones use the largest unit not above
	 * them with at most one decimal, rounded down so a count never shows more than it is: 179482
	 * gives "179.4K", 999999 gives "999.9K", 1500000 gives "1.5M".
	 */
	public static String format(BigDecimal count) {
		if (count == null) {
			return "0";
		}
		// Units are chosen and rounded on the absolute value and the sign is put back in front, so
		// -1550 gives "-1.5K".
		BigDecimal abs = count.abs();
		String sign = count.signum() < 0 ? "-" : "";
		if (abs.compareTo(T) >= 0) {
			return sign + scaleDown(abs, T) + "T";
		}
		if (abs.compareTo(B) >= 0) {
			return sign + scaleDown(abs, B) + "B";
		}
		if (abs.compareTo(M) >= 0) {
			return sign + scaleDown(abs, M) + "M";
		}
		if (abs.compareTo(K) >= 0) {
			return sign + scaleDown(abs, K) + "K";
		}
		// Fractions below 1000 are cut off: 12.9 gives "12".
		return sign + abs.setScale(0, RoundingMode.DOWN).toPlainString();
	}

	/**
	 * Example: 1000000 / M is 1.0, which is stripped to "1", giving "1M".
	 */
	private static String scaleDown(BigDecimal abs, BigDecimal unit) {
		// stripTrailingZeros turns 179.0 into 179; toPlainString keeps 1E+3 from showing.
		return abs.divide(unit, 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
	}
}
