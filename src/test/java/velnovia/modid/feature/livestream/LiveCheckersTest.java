package velnovia.modid.feature.livestream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.servers.LiveSitesServer;
import standin.servers.StandInServer;

/** Job 24's live checks, each against the stand-in sites: a live creator and an offline one per site. */
class LiveCheckersTest {
    @TempDir
    static Path dir;
    static StandInServer sites;

    @BeforeAll
    static void startSites() throws Exception {
        Path creators = dir.resolve("creators.json");
        Files.writeString(creators, """
                {"twitch": {"livestreamer": {"live": true, "title": "Building a base", "streamId": "41375", "thumbnailColor": "#9146FF"},
                            "sleeper": {"live": false}},
                 "youtube": {"@LiveHandle": {"live": true, "title": "Q&A \\"live\\"", "streamId": "dQw4w9WgXcQ"},
                             "c:quietchannel": {"live": false}},
                 "tiktok": {"tok.live": {"live": true, "title": "Late stream", "streamId": "7311"},
                            "tok.off": {"live": false, "streamId": "7000"}}}
                """);
        sites = LiveSitesServer.start(creators, 0);
        System.setProperty("velnovia.twitch.origin", sites.baseUrl());
        System.setProperty("velnovia.youtube.origin", sites.baseUrl());
        System.setProperty("velnovia.tiktok.origin", sites.baseUrl());
    }

    @AfterAll
    static void stopSites() {
        sites.stop();
    }

    @Test
    void twitch() throws Exception {
        LivestreamStatus live = TwitchLiveChecker.check("livestreamer");
        assertTrue(live.live());
        assertEquals("41375", live.streamId());
        assertEquals("Building a base", live.title());
        assertEquals(sites.baseUrl() + "/thumbnail/twitch/livestreamer.png", live.thumbnailUrl());
        assertEquals("https://www.twitch.tv/livestreamer", live.streamUrl());
        assertEquals(LivestreamStatus.offline(), TwitchLiveChecker.check("sleeper"));
        assertEquals(LivestreamStatus.offline(), TwitchLiveChecker.check("nobody"));
    }

    @Test
    void youtube() throws Exception {
        LivestreamStatus live = YouTubeLiveChecker.check("@LiveHandle");
        assertTrue(live.live());
        assertEquals("dQw4w9WgXcQ", live.streamId());
        assertEquals("Q&A \"live\"", live.title());
        assertTrue(live.thumbnailUrl().startsWith(sites.baseUrl() + "/thumbnail/youtube/"));
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", live.streamUrl());
        assertFalse(YouTubeLiveChecker.check("c:quietchannel").live());
        assertTrue(sites.requests().contains("GET /c/quietchannel/live"));
    }

    @Test
    void tiktok() throws Exception {
        LivestreamStatus live = TikTokLiveChecker.check("tok.live");
        assertTrue(live.live());
        assertEquals("7311", live.streamId());
        assertEquals("Late stream", live.title());
        assertEquals("https://www.tiktok.com/@tok.live/live", live.streamUrl());
        assertFalse(TikTokLiveChecker.check("tok.off").live());
        assertFalse(TikTokLiveChecker.check("nobody").live());
    }
}
