/*
 * Checks each enabled configured creator for live status at most once per 60 s. tick, driven by
 * the notifier manager, starts a wave of virtual threads, one per creator, staggered 1.5 s apart.
 * Each thread calls its platform checker and compares the result with the last state stored in
 * LAST_LIVE. A live result is passed to onCreatorLive, and a switch from live to offline is passed
 * to onCreatorOffline. IN_FLIGHT stops two polls of the same creator from overlapping across
 * waves.
 */
package velnovia.modid.feature.livestream;

import velnovia.modid.VelnoVia;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LivestreamPollService {

    private static final long POLL_INTERVAL_MS = 60_000L;
    private static final long STAGGER_MS = 1_500L;
    /**
     * Creator ids with a poll scheduled or running. An id is added before its thread starts and
     * removed in pollCreator's finally block, or on interrupt.
     */
    private static final Set<String> IN_FLIGHT = ConcurrentHashMap.newKeySet();
    private static final Map<String, Boolean> LAST_LIVE = new ConcurrentHashMap<>();
    /**
     * A value of 0 makes the next tick start a wave at once; reset and pollAllSoon use this.
     */
    private static volatile long lastPollWaveMs;

    private LivestreamPollService() {
    }

    public static void reset() {
        IN_FLIGHT.clear();
        LAST_LIVE.clear();
        lastPollWaveMs = 0L;
    }

    public static void tick() {
        LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
        if (!cfg.enabled || cfg.creators.isEmpty()) {
            return;
        }

        long now = System.currentTimeMillis();
        if (now - lastPollWaveMs < POLL_INTERVAL_MS) {
            return;
        }
        lastPollWaveMs = now;

        // Iterates a copy, so config edits made during the loop do not affect this wave.
        List<LivestreamNotifierConfig.CreatorEntry> snapshot = new ArrayList<>(cfg.creators);
        int index = 0;
        for (LivestreamNotifierConfig.CreatorEntry entry : snapshot) {
            if (entry == null || entry.id == null || !entry.enabled) {
                continue;
            }
            String key = entry.id;
            if (!IN_FLIGHT.add(key)) {
                continue;
            }
            // index counts only creators actually scheduled, so the third scheduled one sleeps
            // 3000 ms and the first does not sleep.
            long delay = STAGGER_MS * index;
            index++;
            Thread.startVirtualThread(() -> {
                try {
                    if (delay > 0) {
                        Thread.sleep(delay);
                    }
                    pollCreator(entry, key);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    IN_FLIGHT.remove(key);
                }
            });
        }
    }

    private static void pollCreator(LivestreamNotifierConfig.CreatorEntry entry, String key) {
        try {
            LivestreamPlatform platform = LivestreamPlatform.fromConfig(entry.platform);
            if (platform == null || entry.platformId == null || entry.platformId.isBlank()) {
                return;
            }

            LivestreamStatus status = switch (platform) {
                case TWITCH -> TwitchLiveChecker.check(entry.platformId);
                case YOUTUBE -> YouTubeLiveChecker.check(entry.platformId);
                case TIKTOK -> TikTokLiveChecker.check(entry.platformId);
            };

            // Read before the overwrite. A creator with no entry counts as not live. If the
            // checker throws, LAST_LIVE keeps its old value.
            boolean wasLive = Boolean.TRUE.equals(LAST_LIVE.get(key));
            LAST_LIVE.put(key, status.live());

            if (status.live()) {
                String display = entry.displayName != null && !entry.displayName.isBlank()
                        ? entry.displayName
                        : defaultDisplayName(entry);
                String streamKey = streamKey(platform, entry.platformId, status, wasLive);

                // Without a stream id, every session shares the ":session" key. On a fresh switch
                // from offline to live, forgetting that key lets the new session notify; while the
                // creator stays live it only refreshes.
                if (status.streamId() == null || status.streamId().isBlank()) {
                    if (!wasLive) {
                        LivestreamNotifierManager.forgetStreamKey(streamKey);
                    }
                }

                LivestreamNotifierManager.onCreatorLive(entry.id, display, platform, status, streamKey);
            } else {
                if (wasLive) {
                    LivestreamNotifierManager.onCreatorOffline(entry.id);
                }
            }
        } catch (Exception ex) {
            VelnoVia.LOGGER.debug("[VelnoVia] Livestream poll error for {}: {}",
                    entry.displayName, ex.getMessage());
        } finally {
            IN_FLIGHT.remove(key);
        }
    }

    private static String streamKey(LivestreamPlatform platform, String platformId, LivestreamStatus status, boolean wasLive) {
        String base = platform.configName() + ":" + platformId.toLowerCase(Locale.ROOT);
        String id = status.streamId();
        if (id != null && !id.isBlank()) {
            return base + ":" + id;
        }
        return base + ":session";
    }

    private static String defaultDisplayName(LivestreamNotifierConfig.CreatorEntry entry) {
        if (entry.platformId == null || entry.platformId.isBlank()) {
            return "Creator";
        }
        String id = entry.platformId;
        if (id.startsWith("@")) {
            return id.substring(1);
        }
        if (id.startsWith("c:") || id.startsWith("user:")) {
            return id.substring(id.indexOf(':') + 1);
        }
        return id;
    }

    /**
     * Creators still in flight are skipped by the wave this triggers.
     */
    public static void pollAllSoon() {
        lastPollWaveMs = 0L;
    }

    public static boolean wasLive(String creatorId) {
        return Boolean.TRUE.equals(LAST_LIVE.get(creatorId));
    }

    public static void forgetCreator(String creatorId) {
        LAST_LIVE.remove(creatorId);
    }
}
