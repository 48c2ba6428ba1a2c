package velnovia.modid.feature.livestream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * Asks Twitch's public GraphQL endpoint, the one its own website calls with its public client id,
 * whether a login is live; no account or key is needed. The origin is the system property
 * {@code velnovia.twitch.origin}, default {@code https://gql.twitch.tv}.
 */
public final class TwitchLiveChecker {

    private static final HttpClient CLIENT = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .build();
    /**
     * The client id twitch.tv itself sends from the browser; it is public, not a secret.
     */
    private static final String WEB_CLIENT_ID = "kimne78kx3ncx6brgo4mv6wki5h1ko";
    private static final String QUERY =
            "query($login:String!){user(login:$login){stream{id title previewImageURL(width:640,height:360)}}}";

    private TwitchLiveChecker() {
    }

    public static LivestreamStatus check(String login) throws IOException, InterruptedException {
        String origin = System.getProperty("velnovia.twitch.origin", "https://gql.twitch.tv");
        JsonObject variables = new JsonObject();
        variables.addProperty("login", login);
        JsonObject body = new JsonObject();
        body.addProperty("query", QUERY);
        body.add("variables", variables);
        HttpRequest request = HttpRequest.newBuilder(URI.create(origin + "/gql"))
                .timeout(Duration.ofSeconds(15))
                .header("Client-Id", WEB_CLIENT_ID)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString()))
                .build();
        HttpResponse<String> response = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            throw new IOException("Twitch HTTP " + response.statusCode());
        }
        // An unknown login answers a null user, an offline channel a null stream.
        JsonObject data = object(JsonParser.parseString(response.body()).getAsJsonObject(), "data");
        JsonObject user = data == null ? null : object(data, "user");
        JsonObject stream = user == null ? null : object(user, "stream");
        if (stream == null) {
            return LivestreamStatus.offline();
        }
        return new LivestreamStatus(true, text(stream, "id"), text(stream, "title"),
                text(stream, "previewImageURL"), "https://www.twitch.tv/" + login);
    }

    private static JsonObject object(JsonObject parent, String key) {
        JsonElement el = parent.get(key);
        return el != null && el.isJsonObject() ? el.getAsJsonObject() : null;
    }

    private static String text(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        return el == null || el.isJsonNull() ? "" : el.getAsString();
    }
}
