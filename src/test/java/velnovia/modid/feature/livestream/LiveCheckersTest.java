/*
 * Exercises the Twitch, YouTube and TikTok live checkers against a local HTTP server that answers
 * from a JSON listing of creators. The listing is rewritten before each test and again within a
 * test, and the checkers are pointed at the server through system properties set once for the
 * class. The last two tests run the notifier end to end: they join with one watched Twitch
 * creator, tick until a poll wave reports them, and then check the drawn card, its sound and its
 * click target, or check that a card queued during world loading is dropped when the creator goes
 * offline.
 */
package velnovia.modid.feature.livestream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.client.LivestreamNotifierHud;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.util.Util;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.servers.LiveSitesServer;
import standin.servers.StandInServer;

/** The live checks against the stand-in sites, and the HUD card of a creator who goes live. */
class LiveCheckersTest extends GameTest {
    /**
     * Sound id played when a live card is shown; the offline test asserts it never plays.
     */
    private static final String NOTIFY = "velnovia:livestream_notify";
    @TempDir
    static Path dir;
    /**
     * Listing file read by the server; tests rewrite it mid-run and expect later checks to see the
     * new contents.
     */
    static Path creators;
    static StandInServer sites;

    @BeforeEach
    void sitesAsListed() throws Exception {
        // Each test starts from the same listing, because the offline test overwrites it; the
        // escaped quotes check that titles come back unescaped.
        setCreators("""
                {"twitch": {"livestreamer": {"live": true, "title": "Building a \\"base\\"", "streamId": "2025-01-05T18:00:00Z", "thumbnailColor": "#9146FF"},
                            "sleeper": {"live": false}},
                 "youtube": {"@LiveHandle": {"live": true, "title": "Q&A \\"live\\"", "streamId": "dQw4w9WgXcQ"},
                             "c:quietchannel": {"live": false}},
                 "tiktok": {"tok.live": {"live": true, "title": "Late stream", "streamId": "7311"},
                            "tok.off": {"live": false, "streamId": "7000"}}}
                """);
    }

    @BeforeAll
    static void startSites() throws Exception {
        creators = dir.resolve("creators.json");
        // Port 0 asks for any free port; baseUrl() then gives the real address that all three
        // checkers are sent to.
        sites = LiveSitesServer.start(creators, 0);
        System.setProperty("velnovia.twitch.origin", sites.baseUrl());
        System.setProperty("velnovia.youtube.origin", sites.baseUrl());
        System.setProperty("velnovia.tiktok.origin", sites.baseUrl());
    }

    @AfterAll
    static void stopSites() {
        sites.stop();
    }

    private static void setCreators(String json) throws Exception {
        Files.writeString(creators, json);
    }

    /** Twitch's live page is read in the card test below; here its broadcast id and the offline and unknown pages. */
    @Test
    void twitch() throws Exception {
        // For Twitch the status carries the listing's streamId unchanged.
        assertEquals("2025-01-05T18:00:00Z", TwitchLiveChecker.check("livestreamer").streamId());
        assertEquals(LivestreamStatus.offline(), TwitchLiveChecker.check("sleeper"));
        // An unknown login reads as offline rather than failing.
        assertEquals(LivestreamStatus.offline(), TwitchLiveChecker.check("nobody"));
        // The server's request log shows that the checker fetches the login's page directly under
        // the root.
        assertTrue(sites.requests().contains("GET /sleeper"));
    }

    @Test
    void youtube() throws Exception {
        LivestreamStatus live = YouTubeLiveChecker.check("@LiveHandle");
        assertTrue(live.live());
        assertEquals("dQw4w9WgXcQ", live.streamId());
        assertEquals("Q&A \"live\"", live.title());
        // The thumbnail is fetched from the server, while the stream URL is built from the video
        // id on the public site.
        assertTrue(live.thumbnailUrl().startsWith(sites.baseUrl() + "/thumbnail/youtube/"));
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", live.streamUrl());
        assertFalse(YouTubeLiveChecker.check("c:quietchannel").live());
        // A "c:" channel id maps to a /c/<name>/live request.
        assertTrue(sites.requests().contains("GET /c/quietchannel/live"));
    }

    @Test
    void tiktok() throws Exception {
        LivestreamStatus live = TikTokLiveChecker.check("tok.live");
        assertTrue(live.live());
        assertEquals("7311", live.streamId());
        assertEquals("Late stream", live.title());
        assertEquals("https://www.tiktok.com/@tok.live/live", live.streamUrl());
        // A streamId alone does not make a creator live; the live flag decides.
        assertFalse(TikTokLiveChecker.check("tok.off").live());
        assertFalse(TikTokLiveChecker.check("nobody").live());
    }

    /** Joins with the notifier on, watching one Twitch creator; the first tick starts a poll wave. */
    private LivestreamNotifierConfig.CreatorEntry joinWatching(String login) {
        // Each test starts a fresh client; the notifier's queue and history are static, so they start over too.
        LivestreamNotifierManager.reset();
        LivestreamNotifierConfig.CreatorEntry entry = new LivestreamNotifierConfig.CreatorEntry();
        // The entry is filled the same way a pasted channel link would fill it, so platform and id
        // match what the checkers expect.
        LivestreamChannelParser.applyParsed(entry, LivestreamChannelParser.parse("https://www.twitch.tv/" + login));
        entry.displayName = "Live Streamer";
        join("example.org", () -> {
            ConfigManager.get().livestreamNotifier.enabled = true;
            ConfigManager.get().livestreamNotifier.creators.add(entry);
        });
        // Without this tick no poll wave starts, and tickUntil could wait out its full 5 s.
        mc.tick();
        return entry;
    }

    /** Ticks (and draws) until the condition holds, for at most 5 s. */
    private void tickUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms; the loop ends early once the condition holds, and the
        // assert below fails if it never does.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            mc.tick();
            // Rendering each round lets HUD-based conditions, such as a colour check, see the
            // newest card.
            mc.renderFrame();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean hasColour(BufferedImage frame, int rgb) {
        for (int y = 0; y < frame.getHeight(); y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                // The alpha byte is masked off, so only the RGB value is compared.
                if ((frame.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void liveCreatorShowsACardThatOpensTheStream() throws Exception {
        joinWatching("livestreamer");
        // These ticks get past the first 40 loading ticks, during which cards wait in the queue.
        mc.tick(40);
        // 0x9146FF is the listing's thumbnailColor, so finding it in the frame means the card has
        // been drawn.
        tickUntil(() -> hasColour(mc.renderFrame(), 0x9146FF));

        LivestreamNotifierManager.ActiveNotification card = LivestreamNotifierManager.activeNotifications().get(0);
        assertEquals(List.of("Live Streamer", "Twitch", "Building a \"base\""),
                List.of(card.displayName, LivestreamNotifierManager.platformLabel(card.platform), card.title));
        // Exactly one notify sound, played when the card appears.
        assertEquals(List.of(NOTIFY), mc.getSoundManager().playedSounds());

        // A chat screen is opened before clicking, and placements are computed for the 427x240 GUI
        // of the test client.
        mc.gui.setScreen(new ChatScreen(""));
        LivestreamNotifierHud.PlacedNotification at = LivestreamNotifierHud.activePlacements(427, 240).get(0);
        // Clicks the centre of the first card, which must open the creator's channel page.
        mc.gui.click(at.left() + at.width() / 2.0, at.top() + at.height() / 2.0, 0);
        assertEquals("https://www.twitch.tv/livestreamer", Util.openedUris().getLast());
    }

    @Test
    void creatorGoingOfflineDropsTheQueuedCard() throws Exception {
        // Live while the world is still loading (the first 40 ticks), so the card waits in the queue.
        LivestreamNotifierConfig.CreatorEntry entry = joinWatching("sleeper");
        // The creator goes live while the world is still loading, so the resulting card is only
        // queued.
        setCreators("{\"twitch\": {\"sleeper\": {\"live\": true, \"title\": \"Woke up\", \"streamId\": \"2025-01-06T08:00:00Z\"}}}");
        // Brings the next poll forward instead of waiting for its normal interval.
        LivestreamPollService.pollAllSoon();
        tickUntil(() -> LivestreamPollService.wasLive(entry.id));

        // The next wave (a minute later; brought forward here) finds the creator offline.
        setCreators("{\"twitch\": {\"sleeper\": {\"live\": false}}}");
        LivestreamPollService.pollAllSoon();
        tickUntil(() -> !LivestreamPollService.wasLive(entry.id));
        // 45 ticks take the client past the loading window, so a card still in the queue would
        // have shown by now.
        mc.tick(45);

        // No card is shown and no sound has played, so going offline removed the queued card.
        assertTrue(LivestreamNotifierManager.activeNotifications().isEmpty());
        assertFalse(mc.getSoundManager().playedSounds().contains(NOTIFY));
    }
}
