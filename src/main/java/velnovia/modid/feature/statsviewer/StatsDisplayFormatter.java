/*
 * Turns stats into nametag text lines, one for each stat that cfg.enabledStats() yields, in that
 * order. Each line is the stat's symbol in its colour, followed by the value in white.
 */
package velnovia.modid.feature.statsviewer;

import velnovia.modid.config.StatsViewerConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class StatsDisplayFormatter {

    private StatsDisplayFormatter() {
    }

    public static List<Component> buildStatLines(DonutSmpPlayerData data, StatsViewerConfig cfg) {
        List<Component> lines = new ArrayList<>();
        // Null data is replaced by an all-zero object, so each enabled stat still gets a line.
        if (data == null) {
            data = new DonutSmpPlayerData();
        }
        for (DonutStatType stat : cfg.enabledStats()) {
            MutableComponent line = Component.empty();
            line.append(Component.literal(stat.symbol()).withStyle(stat.color()));
            line.append(Component.literal(" " + formatValue(data, stat)).withStyle(ChatFormatting.WHITE));
            lines.add(line);
        }
        return lines;
    }

    public static DonutSmpPlayerData sampleData() {
        DonutSmpPlayerData sample = new DonutSmpPlayerData();
        sample.money = 734_000_000f;
        sample.shards = 2300;
        sample.kills = 300;
        sample.deaths = 2675;
        sample.playtimeMs = 5_302_800_000L;
        return sample;
    }

    private static String formatValue(DonutSmpPlayerData data, DonutStatType stat) {
        // Playtime uses the duration format; every other stat uses the number format with K, M, B
        // or T suffixes.
        if (stat == DonutStatType.PLAYTIME) {
            return StatsPlaytimeFormat.format(data.playtimeMs);
        }
        return StatsNumberFormat.format(data.getStat(stat));
    }
}
