// Stand-in helper for the outside servers (DonutSMP API; Twitch, YouTube, TikTok): a loopback JDK HTTP server.
package standin.servers;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A running stand-in bound to 127.0.0.1; it records each request ("GET /path?query") it answered. */
public final class StandInServer {
    /** One answer: status, content type and body. */
    record Reply(int status, String contentType, byte[] body) {
        static Reply json(int status, JsonObject json) {
            return new Reply(status, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Answer {
        Reply answer(HttpExchange exchange) throws IOException;
    }

    private final HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    static StandInServer start(int port, Answer answer) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer s = new StandInServer(http);
        http.createContext("/", exchange -> s.handle(exchange, answer));
        http.start();
        return s;
    }

    private void handle(HttpExchange exchange, Answer answer) throws IOException {
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        Reply reply;
        try {
            reply = answer.answer(exchange);
        } catch (RuntimeException | IOException e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** The data file, read afresh for each request so it can be edited while the server runs. */
    static JsonObject readJson(Path file) throws IOException {
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
