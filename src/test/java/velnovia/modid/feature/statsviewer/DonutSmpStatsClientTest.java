package velnovia.modid.feature.statsviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.StatsViewerConfig;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.servers.DonutSmpApiServer;
import standin.servers.StandInServer;

/**
 * Job 17's fetch against the stand-in DonutSMP API, driven through the client's own request path
 * ("allow restricted features everywhere" stands for being on the server).
 */
class DonutSmpStatsClientTest {
    @TempDir
    static Path dir;
    static StandInServer api;

    @BeforeAll
    static void startApi() throws Exception {
        Path players = dir.resolve("players.json");
        Files.writeString(players, """
                {"apiKey": "good-key",
                 "players": {"Steve": {"money": "734000000", "shards": "2300", "kills": 12, "deaths": 3, "playtime": 90000000}}}
                """);
        api = DonutSmpApiServer.start(players, 0);
        System.setProperty("velnovia.donutsmp.api", api.baseUrl() + "/v1/stats/");
    }

    @AfterAll
    static void stopApi() {
        api.stop();
    }

    @BeforeEach
    void onServerWithStatsViewer() {
        DonutSmpStatsClient.reset();
        api.requests().clear();
        ConfigManager.get().allowRestrictedEverywhere = true;
        ConfigManager.get().statsViewer.enabled = true;
    }

    @AfterEach
    void leave() {
        ConfigManager.get().allowRestrictedEverywhere = false;
    }

    private static DonutSmpPlayerData awaitStats(String name, Runnable retry) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            DonutSmpPlayerData data = DonutSmpStatsClient.getCached(name);
            if (data.kills != 0) {
                return data;
            }
            retry.run();
            Thread.sleep(100);
        }
        return DonutSmpStatsClient.getCached(name);
    }

    @Test
    void visiblePlayerGetsStats() throws Exception {
        StatsViewerConfig cfg = ConfigManager.get().statsViewer;
        cfg.apiKey = "good-key";
        DonutSmpStatsClient.onPlayerVisible("Steve");
        DonutSmpPlayerData steve = awaitStats("steve", () -> { });
        assertEquals(734_000_000f, steve.money);
        assertEquals(2300, steve.shards);
        assertEquals(12, steve.kills);
        assertEquals(3, steve.deaths);
        assertEquals(90_000_000L, steve.playtimeMs);
        assertEquals("GET /v1/stats/Steve", api.requests().get(0));
    }

    @Test
    void noKeyMeansNoRequest() throws Exception {
        ConfigManager.get().statsViewer.apiKey = "";
        DonutSmpStatsClient.onPlayerVisible("Steve");
        DonutSmpStatsClient.getCached("Steve", true);
        Thread.sleep(300);
        assertTrue(api.requests().isEmpty());
    }

    @Test
    void wrongKeyFailsThenRetriesWithTheRightOne() throws Exception {
        ConfigManager.get().statsViewer.apiKey = "wrong-key";
        DonutSmpStatsClient.onPlayerVisible("Steve");
        for (int i = 0; i < 50 && api.requests().isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertEquals(0, DonutSmpStatsClient.getCached("Steve").kills);

        ConfigManager.get().statsViewer.apiKey = "Bearer good-key";
        assertEquals(12, awaitStats("Steve", () -> DonutSmpStatsClient.onPlayerVisible("Steve")).kills);
        assertTrue(api.requests().size() >= 2);
    }
}
