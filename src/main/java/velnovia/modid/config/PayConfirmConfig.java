package velnovia.modid.config;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/** Settings for confirming large {@code /pay} amounts. */
public final class PayConfirmConfig {

    /** Master toggle. */
    public boolean enabled = false;

    /** Confirmation window in seconds, clamped to 0.5..60. */
    public double confirmWindowSeconds = 5.0;

    /** When a pay is blocked, play a warning sound. */
    public boolean playSoundOnBlock = true;

    /** When a pay is blocked, print a warning line into chat. */
    public boolean chatMessageOnBlock = true;

    /** Minimum amount that triggers the guard (e.g. {@code "100m"}). */
    public String thresholdRaw = "100m";

    /** Player names (lowercase, trimmed) exempt from the guard. */
    public Set<String> whitelistNames = new LinkedHashSet<>();

    /**
     * Runs after loading; names are trimmed and lowercased so isWhitelisted can do a plain set
     * lookup.
     */
    public void normalize() {
        if (confirmWindowSeconds < 0.5) confirmWindowSeconds = 0.5;
        if (confirmWindowSeconds > 60.0) confirmWindowSeconds = 60.0;
        if (thresholdRaw == null || thresholdRaw.isBlank()) thresholdRaw = "100m";
        if (whitelistNames == null) whitelistNames = new LinkedHashSet<>();
        // Nulls and blanks are dropped before trim so the loop below never calls trim on null.
        whitelistNames.removeIf(s -> s == null || s.isBlank());
        // A new set is built because trimming and lowercasing can merge entries, e.g. " Bob" and
        // "bob" become one.
        Set<String> lower = new LinkedHashSet<>();
        for (String s : whitelistNames) {
            lower.add(s.trim().toLowerCase(Locale.ROOT));
        }
        whitelistNames = lower;
    }

    /**
     * Applies the same trim and lowercase as normalize, so matching is case-insensitive.
     */
    public boolean isWhitelisted(String playerName) {
        if (playerName == null) return false;
        return whitelistNames.contains(playerName.trim().toLowerCase(Locale.ROOT));
    }
}
