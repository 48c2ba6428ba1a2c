// Stand-in for Twitch, YouTube and TikTok: answers the mod's live checks from a creators file, thumbnails as PNG.
package standin.servers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Creators file: {@code {"twitch": {"<login>": C}, "youtube": {"<@handle | channel id | c:name |
 * user:name>": C}, "tiktok": {"<user>": C}}}, keyed by the ids the mod stores, with
 * {@code C = {"live": true, "title": "...", "streamId": "...", "thumbnailColor": "#9146FF"}}.
 * Requests: Twitch {@code GET /<login>} (the channel page; live: JSON-LD with a live broadcast
 * whose start date is the creator's {@code streamId}); YouTube {@code GET /@h/live},
 * {@code /channel/<id>/live}, {@code /c/<n>/live}, {@code /user/<n>/live} (an HTML page); TikTok
 * {@code GET /api-live/user/room/?uniqueId=<user>} (JSON); thumbnails
 * {@code GET /thumbnail/<site>/<id>.png} (320x180 in the creator's colour).
 */
public final class LiveSitesServer {
    private static final Pattern TWITCH = Pattern.compile("/([A-Za-z0-9_]+)");
    private static final Pattern YOUTUBE = Pattern.compile("/(@[^/]+|channel/[^/]+|c/[^/]+|user/[^/]+)/live");
    private static final Pattern THUMBNAIL = Pattern.compile("/thumbnail/(twitch|youtube|tiktok)/(.+)\\.png");

    private LiveSitesServer() {
    }

    public static StandInServer start(Path creatorsFile, int port) throws IOException {
        return StandInServer.start(port, exchange -> answer(creatorsFile, exchange));
    }

    private static StandInServer.Reply answer(Path file, HttpExchange exchange) throws IOException {
        String base = "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
        String path = exchange.getRequestURI().getPath();
        JsonObject creators = StandInServer.readJson(file);
        Matcher login = TWITCH.matcher(path);
        if (login.matches()) {
            return twitch(creators, base, login.group(1));
        }
        if (path.startsWith("/api-live/user/room")) {
            return tiktok(creators, base, query(exchange, "uniqueId"));
        }
        Matcher m = YOUTUBE.matcher(path);
        if (m.matches()) {
            return youtube(creators, base, m.group(1));
        }
        m = THUMBNAIL.matcher(path);
        JsonObject creator = m.matches() ? find(creators, m.group(1), m.group(2)) : null;
        if (creator == null) {
            return StandInServer.Reply.html(404, "<html><body>Not found</body></html>");
        }
        return thumbnail(creator);
    }

    /** The channel page, for an unknown login too; only a live channel's page has the JSON-LD broadcast. */
    private static StandInServer.Reply twitch(JsonObject creators, String base, String login) {
        JsonObject creator = find(creators, "twitch", login);
        String head = "";
        if (creator != null && live(creator)) {
            JsonObject publication = new JsonObject();
            publication.addProperty("@type", "BroadcastEvent");
            publication.addProperty("isLiveBroadcast", true);
            publication.addProperty("startDate", text(creator, "streamId"));
            JsonObject video = new JsonObject();
            video.addProperty("@type", "VideoObject");
            video.addProperty("description", text(creator, "title"));
            video.add("publication", publication);
            JsonArray ld = new JsonArray();
            ld.add(video);
            head = "<meta property=\"og:image\" content=\"" + thumbnailUrl(base, "twitch", login) + "\">"
                    + "<script type=\"application/ld+json\">" + ld + "</script>";
        }
        // The page carries only the og:image tag and the JSON-LD script, with an empty body, far
        // less than a real Twitch channel page sends.
        return StandInServer.Reply.html(200, "<html><head>" + head + "</head><body></body></html>");
    }

    /** Live: the stream's watch page; offline: the channel page; unknown: 404. */
    private static StandInServer.Reply youtube(JsonObject creators, String base, String channelPath) {
        String id = channelPath.startsWith("@") ? channelPath
                : channelPath.startsWith("channel/") ? channelPath.substring(8)
                : channelPath.replaceFirst("/", ":");
        JsonObject creator = find(creators, "youtube", id);
        if (creator == null) {
            return StandInServer.Reply.html(404, "<html><body>This page isn't available.</body></html>");
        }
        if (!live(creator)) {
            return StandInServer.Reply.html(200, "<html><head><link rel=\"canonical\" href=\"https://www.youtube.com/"
                    + channelPath + "\"></head><body></body></html>");
        }
        String title = escape(text(creator, "title"));
        // The player response here holds only liveBroadcastDetails with isLiveNow true, unlike the
        // full ytInitialPlayerResponse object on a real YouTube watch page.
        return StandInServer.Reply.html(200, "<html><head><title>" + title + " - YouTube</title>"
                + "<meta name=\"title\" content=\"" + title + "\">"
                + "<meta property=\"og:image\" content=\"" + thumbnailUrl(base, "youtube", id) + "\">"
                + "<link rel=\"canonical\" href=\"https://www.youtube.com/watch?v=" + text(creator, "streamId") + "\">"
                + "</head><body><script>var ytInitialPlayerResponse = {\"microformat\":{\"playerMicroformatRenderer\":"
                + "{\"liveBroadcastDetails\":{\"isLiveNow\":true}}}};</script></body></html>");
    }

    /** Room status 2 = live, 4 = ended; an unknown user gets an error code and empty data. */
    private static StandInServer.Reply tiktok(JsonObject creators, String base, String user) {
        JsonObject creator = user == null ? null : find(creators, "tiktok", user);
        JsonObject body = new JsonObject();
        JsonObject data = new JsonObject();
        body.addProperty("statusCode", creator == null ? 19881007 : 0);
        if (creator != null) {
            int status = live(creator) ? 2 : 4;
            JsonObject owner = new JsonObject();
            owner.addProperty("uniqueId", user);
            owner.addProperty("roomId", text(creator, "streamId"));
            owner.addProperty("status", status);
            JsonObject room = new JsonObject();
            room.addProperty("title", text(creator, "title"));
            room.addProperty("coverUrl", thumbnailUrl(base, "tiktok", user));
            room.addProperty("status", status);
            data.add("user", owner);
            data.add("liveRoom", room);
        }
        body.add("data", data);
        return StandInServer.Reply.json(200, body);
    }

    private static StandInServer.Reply thumbnail(JsonObject creator) throws IOException {
        String hex = creator.has("thumbnailColor") ? text(creator, "thumbnailColor") : "#808080";
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        var g = image.createGraphics();
        g.setColor(Color.decode(hex));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Every thumbnail is a solid 320x180 PNG in one colour, not a frame from a stream as the
        // real sites serve.
        return new StandInServer.Reply(200, "image/png", png.toByteArray());
    }

    /** Twitch logins match in any case, the other ids as written. */
    private static JsonObject find(JsonObject creators, String site, String id) {
        JsonObject siteCreators = creators.getAsJsonObject(site);
        if (siteCreators == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> e : siteCreators.entrySet()) {
            if (site.equals("twitch") ? e.getKey().equalsIgnoreCase(id) : e.getKey().equals(id)) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean live(JsonObject creator) {
        return creator.has("live") && creator.get("live").getAsBoolean();
    }

    private static String text(JsonObject creator, String key) {
        return creator.has(key) ? creator.get(key).getAsString() : "";
    }

    private static String thumbnailUrl(String base, String site, String id) {
        return base + "/thumbnail/" + site + "/" + URLEncoder.encode(id, StandardCharsets.UTF_8) + ".png";
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** {@code LiveSitesServer <creators.json> [port]}; port 0 or none picks a free one. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        String base = server.baseUrl();
        System.out.println("Live sites stand-in at " + base + "; start the client with -Dvelnovia.twitch.origin=" + base
                + " -Dvelnovia.youtube.origin=" + base + " -Dvelnovia.tiktok.origin=" + base);
    }
}
