/*
 * Builds the stat lines for one player's nametag. It returns none when the feature is off, no stat
 * is enabled, the server check fails or the entity is not a client player. Otherwise it reads the
 * cache, asks for a fetch on a miss and formats the result, so zeros show until the fetch
 * finishes.
 */
package velnovia.modid.feature.statsviewer;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.StatsViewerConfig;
import velnovia.modid.feature.server.DonutSmpServer;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** Resolves extra nametag lines for the stats viewer feature. */
public final class StatsViewerLabels {

    private StatsViewerLabels() {
    }

    public static List<Component> resolveStatLines(Player player) {
        StatsViewerConfig cfg = ConfigManager.get().statsViewer;
        if (!cfg.enabled || cfg.enabledStats().isEmpty() || !DonutSmpServer.restrictedActive()) {
            return Collections.emptyList();
        }
        if (!(player instanceof AbstractClientPlayer clientPlayer)) {
            return Collections.emptyList();
        }
        // A null name yields empty data from getCached, so the lines show zeros and no fetch is
        // made.
        String username = DonutSmpStatsClient.resolveUsername(clientPlayer);
        DonutSmpPlayerData data = DonutSmpStatsClient.getCached(username, true);
        return StatsDisplayFormatter.buildStatLines(data, cfg);
    }
}
