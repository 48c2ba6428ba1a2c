/*
 * Fetches player stats over HTTP and keeps them in a static cache keyed by the lower-cased
 * username. Nametag code reads through getCached, which can start a fetch on a miss; visibility
 * hooks prefetch on onPlayerVisible and drop entries on onPlayerHidden. Each fetch first claims
 * its key in IN_FLIGHT and is skipped if the key is already claimed. The request then runs
 * asynchronously, and its callback releases the key and either stores the parsed data or records
 * the failure time that holds back retries. The maps and sets are concurrent because those
 * callbacks run on HttpClient threads, not the caller's.
 */
package velnovia.modid.feature.statsviewer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import velnovia.modid.VelnoVia;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.StatsViewerConfig;
import velnovia.modid.feature.server.DonutSmpServer;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

/** Fetches live stats from {@code api.donutsmp.net} using {@code Authorization: Bearer <apiKey>} (from DonutSmp {@code /api}). */
public final class DonutSmpStatsClient {

    /**
     * One shared instance is returned for every miss, so writing to its fields would change what
     * every miss shows.
     */
    private static final DonutSmpPlayerData EMPTY = new DonutSmpPlayerData();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Entries stay until the player is hidden or reset runs; there is no expiry.
     */
    private static final Map<String, DonutSmpPlayerData> CACHE = new ConcurrentHashMap<>();
    private static final Set<String> VISIBLE = ConcurrentHashMap.newKeySet();
    private static final Set<String> IN_FLIGHT = ConcurrentHashMap.newKeySet();
    /**
     * Wall-clock time of the latest failed fetch per key, removed again on the next success.
     */
    private static final Map<String, Long> LAST_FAILED_AT_MS = new ConcurrentHashMap<>();
    /**
     * Only requestIfMissing checks this cooldown; onPlayerVisible sends without it.
     */
    private static final long RETRY_COOLDOWN_MS = 5000L;
    /**
     * Lets the missing-key warning appear once, until reset clears it.
     */
    private static boolean missingApiKeyLogged;

    private DonutSmpStatsClient() {
    }

    public static DonutSmpPlayerData getCached(String username) {
        // This overload only reads the cache and never starts a fetch.
        return getCached(username, false);
    }

    /** Cached stats for {@code username}, or empty data. Missing entries request a fetch when {@code requestIfMissing}. */
    public static DonutSmpPlayerData getCached(String username, boolean requestIfMissing) {
        if (username == null) {
            return EMPTY;
        }
        // Lower-casing makes "Steve" and "steve" share one entry.
        DonutSmpPlayerData cached = CACHE.get(username.toLowerCase(Locale.ROOT));
        if (cached != null) {
            return cached;
        }
        if (requestIfMissing) {
            requestIfMissing(username);
        }
        // Callers get zeros while a fetch is pending or blocked.
        return EMPTY;
    }

    /** Clears all tracking state. */
    public static void reset() {
        CACHE.clear();
        VISIBLE.clear();
        IN_FLIGHT.clear();
        LAST_FAILED_AT_MS.clear();
        // Clearing the flag lets the missing-key warning be logged again.
        missingApiKeyLogged = false;
    }

    /** Prefetches stats for a player that became visible. */
    public static void onPlayerVisible(AbstractClientPlayer player) {
        String username = resolveUsername(player);
        if (username != null) {
            onPlayerVisible(username);
        }
    }

    public static void onPlayerVisible(String username) {
        StatsViewerConfig cfg = ConfigManager.get().statsViewer;
        // The feature must be enabled, an API key must be set and the server check must pass, or
        // nothing is tracked.
        if (!cfg.enabled || !hasApiKey(cfg) || !DonutSmpServer.restrictedActive()) {
            return;
        }
        String key = username.toLowerCase(Locale.ROOT);
        VISIBLE.add(key);
        // The add only runs when the key is not cached, so a name that is already pending or
        // cached sends nothing.
        if (!CACHE.containsKey(key) && IN_FLIGHT.add(key)) {
            // The original spelling goes into the URL; the lower-cased key is used for
            // bookkeeping.
            sendRequest(username, key, cfg.apiKey);
        }
    }

    public static void onPlayerHidden(AbstractClientPlayer player) {
        String username = resolveUsername(player);
        if (username == null) {
            return;
        }
        String key = username.toLowerCase(Locale.ROOT);
        VISIBLE.remove(key);
        // Dropping the cached stats makes the next sighting fetch fresh values; the failure
        // timestamp is kept.
        CACHE.remove(key);
        IN_FLIGHT.remove(key);
    }

    public static String resolveUsername(AbstractClientPlayer player) {
        String name = player.getGameProfile().name();
        if (name == null || name.isBlank()) {
            // Falls back to the scoreboard name when the profile name is null or blank, and
            // returns null if both are.
            name = player.getScoreboardName();
        }
        return name == null || name.isBlank() ? null : name;
    }

    private static void requestIfMissing(String username) {
        StatsViewerConfig cfg = ConfigManager.get().statsViewer;
        if (!cfg.enabled || !hasApiKey(cfg) || !DonutSmpServer.restrictedActive()) {
            return;
        }
        String key = username.toLowerCase(Locale.ROOT);
        if (CACHE.containsKey(key)) {
            return;
        }
        // The key is claimed before the cooldown check, and the claim is released below if the
        // cooldown blocks the fetch.
        if (!IN_FLIGHT.add(key)) {
            return;
        }
        Long lastFailed = LAST_FAILED_AT_MS.get(key);
        // For example, after a failure at 10000 ms a call at 13000 is skipped (3000 < 5000), while
        // a call at 15000 sends (5000 is not below 5000).
        if (lastFailed != null && System.currentTimeMillis() - lastFailed < RETRY_COOLDOWN_MS) {
            IN_FLIGHT.remove(key);
            return;
        }
        sendRequest(username, key, cfg.apiKey);
    }

    private static boolean hasApiKey(StatsViewerConfig cfg) {
        // A blank or null key disables fetching; the warning is logged only on the first such
        // check.
        if (cfg.apiKey != null && !cfg.apiKey.isBlank()) {
            return true;
        }
        if (!missingApiKeyLogged) {
            VelnoVia.LOGGER.warn("[VelnoVia] Stats Viewer needs an API key (from /api in-game) for live stat values.");
            missingApiKeyLogged = true;
        }
        return false;
    }

    /**
     * Callers pass only keys that hasApiKey accepted, so apiKey is non-null here. A pasted "bearer
     * abc" is kept as is, because the seven-character prefix match ignores case, and "abc" becomes
     * "Bearer abc".
     */
    static String authorizationHeader(String apiKey) {
        String trimmed = apiKey.trim();
        if (trimmed.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return trimmed;
        }
        return "Bearer " + trimmed;
    }

    private static void sendRequest(String username, String key, String apiKey) {
        // Encoding escapes spaces and other reserved characters in the name.
        String encoded = URLEncoder.encode(username, StandardCharsets.UTF_8);
        // A system property can replace the base URL; the name is appended directly, so the base
        // must end with a slash.
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(System.getProperty("velnovia.donutsmp.api", "https://api.donutsmp.net/v1/stats/") + encoded))
                .header("accept", "application/json")
                .header("Authorization", authorizationHeader(apiKey))
                .GET()
                .build();

        CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString())
                .thenApply(response -> {
                    // Any status other than 200 is logged and becomes null, which is handled like
                    // a parse failure.
                    if (response.statusCode() == 200) {
                        return parseResponse(response.body());
                    }
                    VelnoVia.LOGGER.warn("[VelnoVia] Stats fetch failed for {}: HTTP {}", username, response.statusCode());
                    return null;
                })
                .thenAccept(data -> {
                    // The claim is released first, so later calls can try again whatever the
                    // outcome.
                    IN_FLIGHT.remove(key);
                    if (data != null) {
                        LAST_FAILED_AT_MS.remove(key);
                        CACHE.put(key, data);
                    } else {
                        // Null covers a bad status, an empty body or a parse failure; the
                        // timestamp starts the retry cooldown.
                        LAST_FAILED_AT_MS.put(key, System.currentTimeMillis());
                    }
                })
                .exceptionally(ex -> {
                    // Reached on network errors and on exceptions thrown in the stages above; it
                    // releases the claim and records the failure time.
                    IN_FLIGHT.remove(key);
                    LAST_FAILED_AT_MS.put(key, System.currentTimeMillis());
                    VelnoVia.LOGGER.warn("[VelnoVia] Stats fetch failed for {}: {}", username, ex.getMessage());
                    return null;
                });
    }

    /** JSON from api.donutsmp.net wraps stats in a {@code result} object (numbers may be strings). */
    private static DonutSmpPlayerData parseResponse(String body) {
        // Returns null for a blank body, a missing result object or any parse exception; any
        // single missing field only becomes 0.
        if (body == null || body.isBlank()) {
            return null;
        }
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            JsonObject result = root.getAsJsonObject("result");
            if (result == null) {
                return null;
            }
            DonutSmpPlayerData data = new DonutSmpPlayerData();
            data.money = readFloat(result, "money");
            data.shards = readInt(result, "shards");
            data.kills = readInt(result, "kills");
            data.deaths = readInt(result, "deaths");
            // Stored as milliseconds; the playtime formatter divides it by 1000.
            data.playtimeMs = readLong(result, "playtime");
            return data;
        } catch (Exception e) {
            VelnoVia.LOGGER.warn("[VelnoVia] Stats JSON parse failed: {}", e.getMessage());
            return null;
        }
    }

    private static float readFloat(JsonObject obj, String key) {
        // A string such as "12.5" is parsed from its text first; anything else goes through Gson's
        // numeric conversion, and a null, missing or unreadable value gives 0.
        JsonElement el = obj.get(key);
        if (el == null || el.isJsonNull()) {
            return 0f;
        }
        try {
            return Float.parseFloat(el.getAsString());
        } catch (Exception e) {
            try {
                return el.getAsFloat();
            } catch (Exception e2) {
                return 0f;
            }
        }
    }

    private static int readInt(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        if (el == null || el.isJsonNull()) {
            return 0;
        }
        try {
            // A JSON number such as 12.0 fails parseInt on its text "12.0" but converts to 12
            // through getAsInt.
            return Integer.parseInt(el.getAsString());
        } catch (Exception e) {
            try {
                return el.getAsInt();
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    private static long readLong(JsonObject obj, String key) {
        JsonElement el = obj.get(key);
        if (el == null || el.isJsonNull()) {
            return 0L;
        }
        try {
            // Follows the same text-first, numeric-second order as readInt, with 0 as the last
            // fallback.
            return Long.parseLong(el.getAsString());
        } catch (Exception e) {
            try {
                return el.getAsLong();
            } catch (Exception e2) {
                return 0L;
            }
        }
    }
}
