// Stand-in for the DonutSMP stats API (api.donutsmp.net): GET /v1/stats/<name> answered from a players file.
package standin.servers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

/**
 * Players file: {@code {"apiKey": "k", "players": {"Steve": {"money": "734000000", "shards": 2300,
 * "kills": 12, "deaths": 3, "playtime": "90000000"}}}}; a player's object is sent as the
 * {@code result} as written (numbers may be strings), names match in any case. 401 without
 * {@code Authorization: Bearer <apiKey>}, 404 for an unknown name.
 */
public final class DonutSmpApiServer {
    private static final String PREFIX = "/v1/stats/";

    private DonutSmpApiServer() {
    }

    public static StandInServer start(Path playersFile, int port) throws IOException {
        return StandInServer.start(port, exchange -> answer(playersFile, exchange));
    }

    private static StandInServer.Reply answer(Path playersFile, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod()) || !path.startsWith(PREFIX)) {
            return error(404, "Not found");
        }
        JsonObject data = StandInServer.readJson(playersFile);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String key = data.get("apiKey").getAsString();
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7) || !auth.substring(7).trim().equals(key)) {
            return error(401, "Invalid or missing API key");
        }
        String name = path.substring(PREFIX.length());
        for (Map.Entry<String, JsonElement> player : data.getAsJsonObject("players").entrySet()) {
            if (player.getKey().equalsIgnoreCase(name)) {
                JsonObject body = new JsonObject();
                body.addProperty("status", 200);
                body.add("result", player.getValue());
                return StandInServer.Reply.json(200, body);
            }
        }
        return error(404, "Player not found");
    }

    private static StandInServer.Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        return StandInServer.Reply.json(status, body);
    }

    /** {@code DonutSmpApiServer <players.json> [port]}; port 0 or none picks a free one. */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("DonutSMP API stand-in at " + server.baseUrl()
                + "; start the client with -Dvelnovia.donutsmp.api=" + server.baseUrl() + PREFIX);
    }
}
