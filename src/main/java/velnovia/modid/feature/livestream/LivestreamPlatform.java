package velnovia.modid.feature.livestream;

import java.util.Locale;

/**
 * The sites a creator can stream on; the config stores the upper-case constant name.
 */
public enum LivestreamPlatform {
    TWITCH,
    YOUTUBE,
    TIKTOK;

    /**
     * This is name(), so fromConfig(p.configName()) always gives back p.
     */
    public String configName() {
        return name();
    }

    /**
     * Matches the stored name in any letter case; null or an unknown name gives null.
     */
    public static LivestreamPlatform fromConfig(String name) {
        if (name == null) {
            return null;
        }
        // Trimmed and upper-cased with Locale.ROOT, so " twitch" matches TWITCH whatever the
        // default locale's case rules are.
        String upper = name.trim().toUpperCase(Locale.ROOT);
        for (LivestreamPlatform p : values()) {
            if (p.name().equals(upper)) {
                return p;
            }
        }
        return null;
    }
}
