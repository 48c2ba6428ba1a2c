/*
 * Renders milliseconds as a coarse duration, with negatives clamped to 0. For example, 5,400,000
 * ms is 5400 s, which gives 0 days and 1 hour, so the result is "1h 30m".
 */
package velnovia.modid.feature.statsviewer;

public final class StatsPlaytimeFormat {

    private StatsPlaytimeFormat() {
    }

    public static String format(double playtimeMs) {
        long seconds = Math.max(0L, (long) (playtimeMs / 1000.0));
        long days = seconds / 86_400L;
        long hours = (seconds % 86_400L) / 3_600L;
        if (days > 0) {
            return days + "d " + hours + "h";
        }
        long minutes = (seconds % 3_600L) / 60L;
        if (hours > 0) {
            return hours + "h " + minutes + "m";
        }
        return minutes + "m";
    }
}
