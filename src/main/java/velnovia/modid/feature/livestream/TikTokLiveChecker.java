package velnovia.modid.feature.livestream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Reads TikTok's public live-room JSON for a user, the endpoint its web live page calls; no login
 * is needed. The origin is the system property {@code velnovia.tiktok.origin}, default
 * {@code https://www.tiktok.com}.
 */
public final class TikTokLiveChecker {

    /**
     * Room status 2 means broadcasting; 4 means the last broadcast ended.
     */
    private static final int STATUS_LIVE = 2;

    private TikTokLiveChecker() {
    }

    /**
     * Only owner status 2 is live. roomId becomes the stream key; title and cover default to ""
     * when liveRoom or the field is absent. The user name is URL-encoded in the query but used
     * as-is in the watch link.
     */
    public static LivestreamStatus check(String user) throws IOException, InterruptedException {
        String origin = System.getProperty("velnovia.tiktok.origin", "https://www.tiktok.com");
        String url = origin + "/api-live/user/room/?aid=1988&sourceType=54&uniqueId="
                + URLEncoder.encode(user, StandardCharsets.UTF_8);
        // An unknown user answers an empty data object, which reads as offline.
        JsonObject data = object(JsonParser.parseString(YouTubeLiveChecker.fetch(url, "TikTok")).getAsJsonObject(), "data");
        JsonObject owner = data == null ? null : object(data, "user");
        JsonObject room = data == null ? null : object(data, "liveRoom");
        if (owner == null || owner.get("status") == null || owner.get("status").getAsInt() != STATUS_LIVE) {
            return LivestreamStatus.offline();
        }
        return new LivestreamStatus(true, text(owner, "roomId"),
                room == null ? "" : text(room, "title"),
                room == null ? "" : text(room, "coverUrl"),
                "https://www.tiktok.com/@" + user + "/live");
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement el = parent.get(key);
        return el != null && el.isJsonObject() ? el.getAsJsonObject() : null;
    }

    /**
     * getAsString also turns numbers into text, so a numeric roomId yields its digits.
     */
    private static String text(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }
}
