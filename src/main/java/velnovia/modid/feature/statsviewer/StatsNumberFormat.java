/*
 * Shortens a number to at most two decimals and adds the suffix of the largest unit its absolute
 * value reaches, so negatives scale too. For example, 2300 gives "2.3K", because "#.##" drops
 * trailing zeros.
 */
package velnovia.modid.feature.statsviewer;

import java.text.DecimalFormat;

public final class StatsNumberFormat {

    private static final DecimalFormat DF = new DecimalFormat("#.##");

    private StatsNumberFormat() {
    }

    public static String format(double value) {
        double abs = Math.abs(value);
        if (abs >= 1_000_000_000_000d) {
            return DF.format(value / 1_000_000_000_000d) + "T";
        }
        if (abs >= 1_000_000_000d) {
            return DF.format(value / 1_000_000_000d) + "B";
        }
        if (abs >= 1_000_000d) {
            return DF.format(value / 1_000_000d) + "M";
        }
        if (abs >= 1_000d) {
            return DF.format(value / 1_000d) + "K";
        }
        // Values below 1000 get no suffix, so 999 stays "999".
        return DF.format(value);
    }
}
