package velnovia.modid.feature.livestream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the channel's public page, as YouTubeLiveChecker reads YouTube's: while the channel
 * broadcasts, the page's JSON-LD holds a video whose {@code publication} is a broadcast with
 * {@code "isLiveBroadcast":true}; its {@code description} is the stream title and its
 * {@code startDate} names the broadcast. The thumbnail is the page's og:image. No account or key
 * is needed. The origin is the system property {@code velnovia.twitch.origin}, default
 * {@code https://www.twitch.tv}.
 */
public final class TwitchLiveChecker {

    /**
     * Non-greedy with DOTALL, so each script block is captured on its own even when it spans
     * lines.
     */
    private static final Pattern LD_JSON = Pattern.compile(
            "<script type=\"application/ld\\+json\">(.*?)</script>", Pattern.DOTALL);
    /**
     * Matches only with property before content, in exactly this form.
     */
    private static final Pattern IMAGE = Pattern.compile("<meta property=\"og:image\" content=\"([^\"]*)\"");

    private TwitchLiveChecker() {
    }

    /**
     * The stream key is the broadcast's startDate, so each new broadcast on a channel gets a new
     * key, or "" when the date is missing. In the image URL, only &amp; is unescaped.
     */
    public static LivestreamStatus check(String login) throws IOException, InterruptedException {
        String origin = System.getProperty("velnovia.twitch.origin", "https://www.twitch.tv");
        String page = YouTubeLiveChecker.fetch(origin + "/" + login, "Twitch");
        // An offline or unknown channel's page has no live broadcast in its JSON-LD.
        JsonObject video = liveVideo(page);
        if (video == null) {
            return LivestreamStatus.offline();
        }
        Matcher image = IMAGE.matcher(page);
        // publication is known to be an object here, because liveVideo checked it.
        return new LivestreamStatus(true, text(video.getAsJsonObject("publication"), "startDate"),
                text(video, "description"), image.find() ? image.group(1).replace("&amp;", "&") : "",
                "https://www.twitch.tv/" + login);
    }

    /** The first JSON-LD object (alone or in an array) whose publication is live, or null. */
    private static JsonObject liveVideo(String page) {
        Matcher m = LD_JSON.matcher(page);
        while (m.find()) {
            // Malformed JSON-LD throws from parseString and ends check, rather than skipping that
            // block.
            JsonElement root = JsonParser.parseString(m.group(1));
            // A primitive at the top level leaves the list empty.
            JsonArray items = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
            if (root.isJsonObject()) {
                items.add(root);
            }
            for (JsonElement item : items) {
                JsonElement publication = item.isJsonObject() ? item.getAsJsonObject().get("publication") : null;
                if (publication != null && publication.isJsonObject()
                        && "true".equals(text(publication.getAsJsonObject(), "isLiveBroadcast"))) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String text(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }
}
