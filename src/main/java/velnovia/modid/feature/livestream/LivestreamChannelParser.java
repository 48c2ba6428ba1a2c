package velnovia.modid.feature.livestream;

import velnovia.modid.config.LivestreamNotifierConfig;

import java.net.URI;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LivestreamChannelParser {

    /**
     * Patterns use find, so they are not anchored. Group 1 is the id, and matching stops at the
     * first character outside the id class, so a trailing "/videos" or "?x=1" is dropped.
     */
    private static final Pattern TWITCH = Pattern.compile(
            "(?:https?://)?(?:www\\.)?twitch\\.tv/([a-zA-Z0-9_]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern YOUTUBE_HANDLE = Pattern.compile(
            "(?:https?://)?(?:www\\.)?youtube\\.com/@([a-zA-Z0-9._-]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern YOUTUBE_CHANNEL = Pattern.compile(
            "(?:https?://)?(?:www\\.)?youtube\\.com/channel/([a-zA-Z0-9_-]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern YOUTUBE_C = Pattern.compile(
            "(?:https?://)?(?:www\\.)?youtube\\.com/c/([a-zA-Z0-9._-]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern YOUTUBE_USER = Pattern.compile(
            "(?:https?://)?(?:www\\.)?youtube\\.com/user/([a-zA-Z0-9._-]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern TIKTOK = Pattern.compile(
            "(?:https?://)?(?:www\\.)?tiktok\\.com/@([a-zA-Z0-9._]+)", Pattern.CASE_INSENSITIVE);

    private LivestreamChannelParser() {
    }

    public record Parsed(LivestreamPlatform platform, String platformId, String normalizedUrl) {
    }

    public static Parsed parse(String rawUrl) {
        if (rawUrl == null || rawUrl.isBlank()) {
            return null;
        }
        String trimmed = rawUrl.trim();
        // Without a scheme, "twitch.tv/x" would parse with no host and the whole text as its path.
        if (!trimmed.contains("://")) {
            trimmed = "https://" + trimmed;
        }

        try {
            // URI.create throws IllegalArgumentException on invalid syntax, such as a space. That
            // exception is caught below and the method returns null.
            URI uri = URI.create(trimmed);
            String host = uri.getHost();
            if (host != null) {
                host = host.toLowerCase(Locale.ROOT);
                if (host.startsWith("www.")) {
                    host = host.substring(4);
                }
            }
            String path = uri.getPath() == null ? "" : uri.getPath();
            // When no host is found, the raw trimmed text is matched instead.
            String candidate = host == null ? trimmed : "https://" + host + path;
            if (uri.getQuery() != null && !uri.getQuery().isBlank()) {
                candidate = candidate + "?" + uri.getQuery();
            }

            Matcher m = TWITCH.matcher(candidate);
            if (m.find()) {
                // Only Twitch logins are lowercased. YouTube and TikTok ids keep their case.
                String login = m.group(1).toLowerCase(Locale.ROOT);
                return new Parsed(LivestreamPlatform.TWITCH, login, "https://www.twitch.tv/" + login);
            }

            m = YOUTUBE_HANDLE.matcher(candidate);
            if (m.find()) {
                String handle = m.group(1);
                return new Parsed(LivestreamPlatform.YOUTUBE, "@" + handle,
                        "https://www.youtube.com/@" + handle);
            }

            m = YOUTUBE_CHANNEL.matcher(candidate);
            if (m.find()) {
                String id = m.group(1);
                return new Parsed(LivestreamPlatform.YOUTUBE, id, "https://www.youtube.com/channel/" + id);
            }

            m = YOUTUBE_C.matcher(candidate);
            if (m.find()) {
                String name = m.group(1);
                return new Parsed(LivestreamPlatform.YOUTUBE, "c:" + name, "https://www.youtube.com/c/" + name);
            }

            m = YOUTUBE_USER.matcher(candidate);
            if (m.find()) {
                String user = m.group(1);
                return new Parsed(LivestreamPlatform.YOUTUBE, "user:" + user, "https://www.youtube.com/user/" + user);
            }

            m = TIKTOK.matcher(candidate);
            if (m.find()) {
                String user = m.group(1);
                return new Parsed(LivestreamPlatform.TIKTOK, user, "https://www.tiktok.com/@" + user);
            }
        } catch (IllegalArgumentException ignored) {
        }
        return null;
    }

    public static void applyParsed(LivestreamNotifierConfig.CreatorEntry entry, Parsed parsed) {
        if (entry == null || parsed == null) {
            return;
        }
        // Stores the platform's configName, which the poll service turns back into a platform
        // through fromConfig.
        entry.platform = parsed.platform().configName();
        entry.platformId = parsed.platformId();
        entry.channelUrl = parsed.normalizedUrl();
    }
}
