package velnovia.modid.feature.livestream;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the channel's public "/live" page: while the channel broadcasts it is the watch page of
 * that stream (canonical watch URL, {@code "isLiveNow":true}), otherwise the channel page or an
 * upcoming stream. The origin is the system property {@code velnovia.youtube.origin}, default
 * {@code https://www.youtube.com}.
 */
public final class YouTubeLiveChecker {

    /** Shared with LivestreamThumbnailCache. */
    static final HttpClient CLIENT = HttpClient.newBuilder()
            .followRedirects(HttpClient.Redirect.NORMAL)
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    /**
     * Takes the id only from a canonical watch link. The id is letters, digits, '_' or '-'.
     */
    private static final Pattern VIDEO_ID = Pattern.compile(
            "<link rel=\"canonical\" href=\"[^\"]*/watch\\?v=([A-Za-z0-9_-]+)\"");
    private static final Pattern LIVE_NOW = Pattern.compile("\"isLiveNow\"\\s*:\\s*true");
    private static final Pattern TITLE = Pattern.compile("<meta name=\"title\" content=\"([^\"]*)\"");
    private static final Pattern IMAGE = Pattern.compile("<meta property=\"og:image\" content=\"([^\"]*)\"");

    private YouTubeLiveChecker() {
    }

    /**
     * The video id is the stream key. Links always point at the public site, whatever origin was
     * fetched.
     */
    public static LivestreamStatus check(String platformId) throws IOException, InterruptedException {
        String origin = System.getProperty("velnovia.youtube.origin", "https://www.youtube.com");
        String page = fetch(origin + channelPath(platformId) + "/live", "YouTube");
        Matcher video = VIDEO_ID.matcher(page);
        // Both are required, because an upcoming stream's page also has a canonical watch link but
        // no "isLiveNow":true.
        if (!video.find() || !LIVE_NOW.matcher(page).find()) {
            return LivestreamStatus.offline();
        }
        String videoId = video.group(1);
        return new LivestreamStatus(true, videoId, meta(TITLE, page), meta(IMAGE, page),
                "https://www.youtube.com/watch?v=" + videoId);
    }

    /**
     * GETs a public page or endpoint of a site as a browser would; any answer but 200 throws. Shared
     * by the three checkers.
     */
    static String fetch(String url, String site) throws IOException, InterruptedException {
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(Duration.ofSeconds(15))
                .header("User-Agent", "Mozilla/5.0")
                .header("Accept-Language", "en")
                .GET()
                .build();
        // ofString decodes with the charset from the Content-Type header, or UTF-8 when it names
        // none.
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new IOException(site + " HTTP " + response.statusCode());
        }
        return response.body();
    }

    /**
     * Turns the parser's id prefixes back into the URL forms they came from; an id without a
     * prefix is a raw channel id.
     */
    private static String channelPath(String platformId) {
        // "@name" gives "/@name", "c:abc" gives "/c/abc", "user:abc" gives "/user/abc", and "abc"
        // gives "/channel/abc". A null id throws.
        if (platformId.startsWith("@")) {
            return "/" + platformId;
        }
        if (platformId.startsWith("c:")) {
            return "/c/" + platformId.substring(2);
        }
        if (platformId.startsWith("user:")) {
            return "/user/" + platformId.substring(5);
        }
        return "/channel/" + platformId;
    }

    /**
     * The attribute value with the HTML escapes a page uses in it undone; empty when absent.
     */
    private static String meta(Pattern pattern, String page) {
        Matcher m = pattern.matcher(page);
        if (!m.find()) {
            return "";
        }
        // &amp; is undone last, so "&amp;quot;" becomes the text "&quot;" and not a quote mark.
        return m.group(1).replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }
}
