/*
 * Queues livestream notifications and shows them one at a time. Poll threads call onCreatorLive: a
 * stream key not seen before is queued in PENDING, and a repeated key only refreshes its existing
 * entry's title, thumbnail and URL. On each client tick, tick drives the poll service, drops
 * expired active entries and releases their thumbnails, and keeps thumbnails loading. Once ACTIVE
 * is empty and the player has spent 40 ticks in a world with no loading screen open, it promotes
 * the head of PENDING, starts its timer and may play a sound. PENDING is guarded by synchronizing
 * on itself.
 */
package velnovia.modid.feature.livestream;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

public final class LivestreamNotifierManager {

    /**
     * At the standard 20 ticks per second, 40 ticks is two seconds after entering a world.
     */
    private static final int IN_WORLD_GRACE_TICKS = 40;

    /**
     * Identity fields are final. Title, thumbnail and URL are volatile because refresh rewrites
     * them from poll threads. An endMs of 0 means the entry has not been displayed yet, so active
     * and expired both stay false while it is pending.
     */
    public static final class ActiveNotification {
        public final String creatorId;
        public final String streamKey;
        public final String displayName;
        public final LivestreamPlatform platform;
        public volatile String title;
        public volatile String thumbnailUrl;
        public volatile String streamUrl;
        public volatile long startMs;
        public volatile long endMs;
        private volatile boolean extendedForPreview;

        public ActiveNotification(String creatorId, String streamKey, String displayName,
                                  LivestreamPlatform platform, LivestreamStatus status) {
            this.creatorId = creatorId;
            this.streamKey = streamKey;
            this.displayName = displayName;
            this.platform = platform;
            this.title = status.title();
            this.thumbnailUrl = status.thumbnailUrl();
            this.streamUrl = status.streamUrl();
            this.startMs = 0L;
            this.endMs = 0L;
        }

        void beginDisplay(double previewDurationSeconds) {
            long now = System.currentTimeMillis();
            this.startMs = now;
            this.endMs = now + (long) (previewDurationSeconds * 1000.0);
        }

        /**
         * Returns only full or zero opacity, with no gradual fade.
         */
        public float fadeAlpha() {
            return active() ? 1.0f : 0.0f;
        }

        public boolean active() {
            return endMs > 0L && System.currentTimeMillis() < endMs;
        }

        boolean expired() {
            return endMs > 0L && System.currentTimeMillis() >= endMs;
        }

        /**
         * Applies once, and only after display has begun. It resets the end time rather than
         * adding to it: with an 8 s duration and a thumbnail that arrives 3 s in, the entry shows
         * for 11 s in total.
         */
        void extendForLoadedPreview(double previewDurationSeconds) {
            if (extendedForPreview || endMs <= 0L) {
                return;
            }
            extendedForPreview = true;
            endMs = System.currentTimeMillis() + (long) (previewDurationSeconds * 1000.0);
        }
    }

    /**
     * Holds at most one entry, because tick adds only when the list is empty. Copy-on-write lets
     * readers iterate while tick removes.
     */
    private static final CopyOnWriteArrayList<ActiveNotification> ACTIVE = new CopyOnWriteArrayList<>();
    private static final ArrayDeque<ActiveNotification> PENDING = new ArrayDeque<>();
    /**
     * Every stream key ever queued, which prevents re-notifying on later polls. Emptied only by
     * reset; forgetStreamKey drops single keys.
     */
    private static final Set<String> SEEN_STREAMS = ConcurrentHashMap.newKeySet();
    /**
     * Counts consecutive ticks with a player and a level present, and drops to 0 on leaving.
     */
    private static int ticksInWorld;
    /**
     * Tracks the previous enabled state, so disabling the feature triggers reset only once rather
     * than on every tick.
     */
    private static boolean wasEnabled;

    private LivestreamNotifierManager() {
    }

    /**
     * Also clears the poll service's live states and every cached thumbnail.
     */
    public static void reset() {
        ACTIVE.clear();
        synchronized (PENDING) {
            PENDING.clear();
        }
        SEEN_STREAMS.clear();
        ticksInWorld = 0;
        LivestreamPollService.reset();
        LivestreamThumbnailCache.clearCache();
    }

    public static void tick(Minecraft mc) {
        LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
        if (!cfg.enabled) {
            if (wasEnabled) {
                wasEnabled = false;
                reset();
            }
            return;
        }
        wasEnabled = true;

        // Polling runs even outside a world. Results wait in PENDING until display is allowed.
        LivestreamPollService.tick();

        boolean inWorld = mc != null && mc.player != null && mc.level != null;
        if (!inWorld) {
            ticksInWorld = 0;
        } else {
            ticksInWorld++;
        }

        Iterator<ActiveNotification> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ActiveNotification n = it.next();
            if (n.expired()) {
                // Removing through the list is needed here, because a copy-on-write iterator works
                // on a snapshot and its remove throws UnsupportedOperationException.
                ACTIVE.remove(n);
                LivestreamThumbnailCache.release(n.streamKey);
                continue;
            }
            // Loading is requested again each tick for every shown and queued entry that has a
            // thumbnail URL.
            if (n.thumbnailUrl != null && !n.thumbnailUrl.isBlank()) {
                LivestreamThumbnailCache.ensureLoading(n.streamKey, n.thumbnailUrl);
            }
        }

        synchronized (PENDING) {
            for (ActiveNotification n : PENDING) {
                if (n.thumbnailUrl != null && !n.thumbnailUrl.isBlank()) {
                    LivestreamThumbnailCache.ensureLoading(n.streamKey, n.thumbnailUrl);
                }
            }
        }

        // Promoting only when ACTIVE is empty shows notifications one at a time, in arrival order.
        if (ACTIVE.isEmpty() && readyToDisplay(mc)) {
            ActiveNotification next;
            synchronized (PENDING) {
                next = PENDING.poll();
            }
            if (next != null) {
                next.beginDisplay(cfg.previewDurationSeconds);
                ACTIVE.add(next);
                if (next.thumbnailUrl != null && !next.thumbnailUrl.isBlank()) {
                    LivestreamThumbnailCache.ensureLoading(next.streamKey, next.thumbnailUrl);
                }
                if (cfg.playSoundOnNotify && mc.getSoundManager() != null) {
                    mc.getSoundManager().play(
                            SimpleSoundInstance.forUI(LivestreamNotifierSounds.LIVESTREAM_NOTIFY, 1.0f)
                    );
                }
            }
        }
    }

    private static boolean readyToDisplay(Minecraft mc) {
        if (mc == null || mc.player == null || mc.level == null) {
            return false;
        }
        if (ticksInWorld < IN_WORLD_GRACE_TICKS) {
            return false;
        }
        return !isLoadingScreen(McCompat.currentScreen(mc));
    }

    /**
     * Matches on substrings of the simple class name, so any screen whose class name contains
     * these words also holds notifications back.
     */
    private static boolean isLoadingScreen(Screen screen) {
        if (screen == null) {
            return false;
        }
        String name = screen.getClass().getSimpleName();
        return name.contains("ReceivingLevel")
                || name.contains("LevelLoading")
                || name.contains("DownloadingTerrain")
                || name.contains("Progress")
                || name.contains("Connect");
    }

    public static void onCreatorLive(String creatorId, String displayName, LivestreamPlatform platform,
                                     LivestreamStatus status, String streamKey) {
        LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
        if (!cfg.enabled || streamKey == null || streamKey.isBlank()) {
            return;
        }

        // Set.add returns false for a key already seen, so the existing entry is updated instead
        // of a second one being queued.
        if (!SEEN_STREAMS.add(streamKey)) {
            refresh(streamKey, status);
            return;
        }

        ActiveNotification n = new ActiveNotification(creatorId, streamKey, displayName, platform, status);
        synchronized (PENDING) {
            PENDING.add(n);
        }

        // The thumbnail starts loading while the entry is still queued.
        if (status.thumbnailUrl() != null && !status.thumbnailUrl().isBlank()) {
            LivestreamThumbnailCache.ensureLoading(streamKey, status.thumbnailUrl());
        }
    }

    /**
     * Only queued entries are removed. An entry already on screen runs until it expires.
     */
    public static void onCreatorOffline(String creatorId) {
        synchronized (PENDING) {
            Iterator<ActiveNotification> it = PENDING.iterator();
            while (it.hasNext()) {
                ActiveNotification n = it.next();
                if (n.creatorId.equals(creatorId)) {
                    it.remove();
                    LivestreamThumbnailCache.release(n.streamKey);
                }
            }
        }
    }

    /**
     * Lets the same key be queued and shown again on a later onCreatorLive.
     */
    public static void forgetStreamKey(String streamKey) {
        if (streamKey != null) {
            SEEN_STREAMS.remove(streamKey);
        }
    }

    /**
     * Searches ACTIVE first, then PENDING. If the entry has already expired, nothing happens, and
     * because its key is still seen, it is not shown again.
     */
    private static void refresh(String streamKey, LivestreamStatus status) {
        ActiveNotification match = null;
        for (ActiveNotification n : ACTIVE) {
            if (n.streamKey.equals(streamKey)) {
                match = n;
                break;
            }
        }
        if (match == null) {
            synchronized (PENDING) {
                for (ActiveNotification n : PENDING) {
                    if (n.streamKey.equals(streamKey)) {
                        match = n;
                        break;
                    }
                }
            }
        }
        if (match == null) {
            return;
        }
        match.title = status.title();
        match.thumbnailUrl = status.thumbnailUrl();
        match.streamUrl = status.streamUrl();
        if (status.thumbnailUrl() != null && !status.thumbnailUrl().isBlank()) {
            LivestreamThumbnailCache.ensureLoading(streamKey, status.thumbnailUrl());
        }
    }

    /**
     * Returns a fresh list of entries whose time has not run out; entries not yet removed by tick
     * are filtered here.
     */
    public static List<ActiveNotification> activeNotifications() {
        List<ActiveNotification> out = new ArrayList<>();
        for (ActiveNotification n : ACTIVE) {
            if (n.active()) {
                out.add(n);
            }
        }
        return out;
    }

    /**
     * Extends only the matching entry that is on screen, once, so a late thumbnail still gets its
     * full display time.
     */
    public static void onThumbnailReady(String thumbKey) {
        LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
        for (ActiveNotification n : ACTIVE) {
            if (n.streamKey.equals(thumbKey) && n.active()) {
                n.extendForLoadedPreview(cfg.previewDurationSeconds);
                return;
            }
        }
    }

    public static LivestreamNotifierConfig config() {
        return ConfigManager.get().livestreamNotifier;
    }

    public static String platformLabel(LivestreamPlatform platform) {
        if (platform == null) {
            return "";
        }
        return switch (platform) {
            case TWITCH -> "Twitch";
            case YOUTUBE -> "YouTube";
            case TIKTOK -> "TikTok";
        };
    }
}
