package velnovia.modid.feature.statsviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.renderer.SubmitNodeStorage.Submission;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.servers.DonutSmpApiServer;
import standin.servers.StandInServer;

/** Steve appears on DonutSMP, his stats come from the stand-in API and are drawn above his name tag. */
class DonutSmpStatsClientTest extends GameTest {
    @TempDir
    static Path dir;
    static StandInServer api;

    @BeforeAll
    static void startApi() throws Exception {
        // The file holds the one key the server accepts and the one player it knows.
        Path players = dir.resolve("players.json");
        Files.writeString(players, """
                {"apiKey": "good-key",
                 "players": {"Steve": {"money": "734000000", "shards": "2300", "kills": 12, "deaths": 3, "playtime": 90000000}}}
                """);
        api = DonutSmpApiServer.start(players, 0);
        // The client asks for this prefix plus the player name, as the request check at the end of
        // the first test shows.
        System.setProperty("velnovia.donutsmp.api", api.baseUrl() + "/v1/stats/");
    }

    @AfterAll
    static void stopApi() {
        api.stop();
    }

    /** Joins DonutSMP with Stats Viewer on and this key; Steve arrives (tab list, then his entity). */
    private void steveArrivesWithKey(String apiKey) {
        // Requests left from earlier tests would throw off the counts below.
        api.requests().clear();
        join("play.donutsmp.net", () -> {
            ConfigManager.get().statsViewer.enabled = true;
            ConfigManager.get().statsViewer.apiKey = apiKey;
        });
        // A name-based id is the same every run, so the tab entry and the entity share it.
        UUID id = UUID.nameUUIDFromBytes("Steve".getBytes());
        // This must come first: a player entity is only added once its tab entry is known.
        mc.getConnection().addPlayerInfo(new GameProfile(id, "Steve"), 30);
        mc.getConnection().handleAddEntity(new ClientboundAddEntityPacket(7, id, new Vec3(1, 0, 4), EntityTypes.PLAYER));
    }

    /** The name tags of a frame, top line first, once {@code top} is drawn (or after about 8 s). */
    private List<String> nameTagsOnceShowing(String top) throws InterruptedException {
        List<String> tags = List.of();
        // 80 tries of 100 ms give about 8 s; the last frame is returned even when top never
        // showed.
        for (int i = 0; i < 80 && !tags.contains(top); i++) {
            Thread.sleep(100);
            tags = nameTags().stream().map(Submission::text).toList();
        }
        return tags;
    }

    private List<Submission> nameTags() {
        mc.renderFrame();
        // Highest first, so index 0 is the top line and the player's own name is last.
        return mc.lastSubmissions().stream().filter(s -> s.kind().equals("name_tag"))
                .sorted((a, b) -> Float.compare(b.position().y, a.position().y)).toList();
    }

    @Test
    void stevesStatsShowAboveHisNameTag() throws Exception {
        steveArrivesWithKey("good-key");
        ConfigManager.get().statsViewer.nameTagOffsetX = 0.5F;
        List<String> tags = nameTagsOnceShowing("$ 734M");

        // 2300 gives 2.3K, 734000000 gives 734M, and 90000000 ms is 25 h, shown as 1d 1h.
        assertEquals(List.of("★ 2.3K", "⚔ 12", "☠ 3", "⏱ 1d 1h", "$ 734M", "Steve"), tags);
        List<Submission> placed = nameTags();
        // One line (0.25875 blocks) apart, the lowest one line above the name, shifted by the X offset.
        assertEquals(0.25875F, placed.get(4).position().y - placed.get(5).position().y, 1e-4);
        // Four line heights lie between the top line and the money line.
        assertEquals(4 * 0.25875F, placed.get(0).position().y - placed.get(4).position().y, 1e-4);
        assertEquals(0.5F, placed.get(0).position().x - placed.get(5).position().x, 1e-4);
        assertEquals("GET /v1/stats/Steve", api.requests().get(0));
    }

    @Test
    void noKeyMeansNoRequestAndZeros() throws Exception {
        steveArrivesWithKey("");
        // Long enough for a request to have gone out, had one been made.
        Thread.sleep(300);
        // Index 4 is the money line; with no stats every value reads zero.
        assertEquals("$ 0", nameTags().get(4).text());
        assertTrue(api.requests().isEmpty());
    }

    @Test
    void wrongKeyFailsThenRetriesAfterTheCooldown() throws Exception {
        steveArrivesWithKey("wrong-key");
        // Time for the failed request to come back.
        Thread.sleep(500);
        assertEquals("$ 0", nameTags().get(4).text());
        assertEquals(1, api.requests().size());

        // Frames keep asking; the failed name is asked again only once the 5 s cooldown is over.
        ConfigManager.get().statsViewer.apiKey = "Bearer good-key";
        long start = System.currentTimeMillis();
        assertTrue(nameTagsOnceShowing("$ 734M").contains("$ 734M"));
        // More than 4 s shows the retry waited for the cooldown instead of following on the next
        // frame.
        assertTrue(System.currentTimeMillis() - start > 4000);
        // Exactly one retry, however many frames asked in between.
        assertEquals(2, api.requests().size());
    }
}
