package velnovia.modid.feature.livestream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import velnovia.modid.config.LivestreamNotifierConfig;

import org.junit.jupiter.api.Test;

/** Job 23: a pasted creator link becomes a config entry with its platform, id and canonical URL. */
class LivestreamChannelParserTest {

    private static LivestreamNotifierConfig.CreatorEntry add(String url) {
        LivestreamNotifierConfig.CreatorEntry entry = new LivestreamNotifierConfig.CreatorEntry();
        LivestreamChannelParser.applyParsed(entry, LivestreamChannelParser.parse(url));
        return entry;
    }

    @Test
    void twitchYouTubeAndTikTokLinksBecomeEntries() {
        LivestreamNotifierConfig.CreatorEntry twitch = add("https://www.twitch.tv/SomeStreamer/videos");
        assertEquals("TWITCH", twitch.platform);
        assertEquals("somestreamer", twitch.platformId);
        assertEquals("https://www.twitch.tv/somestreamer", twitch.channelUrl);

        LivestreamNotifierConfig.CreatorEntry youtube = add("youtube.com/@Some.Handle");
        assertEquals(LivestreamPlatform.YOUTUBE, LivestreamPlatform.fromConfig(youtube.platform));
        assertEquals("@Some.Handle", youtube.platformId);
        assertEquals("user:olduser", add("https://youtube.com/user/olduser").platformId);

        LivestreamNotifierConfig.CreatorEntry tiktok = add("https://www.tiktok.com/@some_user?lang=en");
        assertEquals(LivestreamPlatform.TIKTOK, LivestreamPlatform.fromConfig("tiktok"));
        assertEquals("TIKTOK", tiktok.platform);
        assertEquals("https://www.tiktok.com/@some_user", tiktok.channelUrl);
    }

    @Test
    void badLinkIsRejected() {
        assertNull(LivestreamChannelParser.parse("https://example.com/someone"));
        assertNull(LivestreamChannelParser.parse("   "));
        assertNull(LivestreamPlatform.fromConfig("KICK"));
    }
}
