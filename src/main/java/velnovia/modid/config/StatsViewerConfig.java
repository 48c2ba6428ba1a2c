/*
 * Holds the stats viewer settings: one show flag per DonutStatType, a user-chosen display order
 * stored as enum names, and name-tag offsets. Each method that reads the order first calls
 * normalizeStatOrder, so the list always holds every constant exactly once in valid form.
 * normalize runs the legacy-formatter migration before the other steps.
 */
package velnovia.modid.config;

import velnovia.modid.feature.statsviewer.DonutStatType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.util.Mth;

public final class StatsViewerConfig {

    public boolean enabled = false;

    public String apiKey = "";

    public boolean showMoney = true;
    public boolean showKills = true;
    public boolean showDeaths = true;
    public boolean showShards = true;
    public boolean showPlaytime = true;

    /**
     * Stored as strings, so a saved config can hold any text; normalizeStatOrder repairs it.
     */
    public List<String> statOrder = new ArrayList<>(List.of(
            DonutStatType.SHARDS.name(),
            DonutStatType.KILLS.name(),
            DonutStatType.DEATHS.name(),
            DonutStatType.PLAYTIME.name(),
            DonutStatType.MONEY.name()));

    public float nameTagOffsetX = 0.0F;
    public float nameTagOffsetY = 0.0F;

    /**
     * Legacy fields; only statsFormatter is read here, by migrateLegacyFormatter.
     */
    @Deprecated public String statsFormatter;
    @Deprecated public int refreshSeconds = 4;
    @Deprecated public boolean showSellMoney;
    @Deprecated public boolean showShopMoney;

    public void normalize() {
        // Runs first so the migrated show flags come from the old format string.
        migrateLegacyFormatter();
        if (apiKey == null) apiKey = "";
        normalizeStatOrder();
        normalizeLayout();
    }

    /**
     * Trims and upper-cases entries and drops blank, unknown and repeated names. Missing constants
     * are then appended in enum order. Example: ["kills", "bogus", "KILLS"] becomes KILLS followed
     * by the remaining constants.
     */
    public void normalizeStatOrder() {
        List<String> normalized = new ArrayList<>();
        if (statOrder != null) {
            for (String entry : statOrder) {
                if (entry == null || entry.isBlank()) continue;
                String name = entry.trim().toUpperCase(Locale.ROOT);
                try {
                    // valueOf throws IllegalArgumentException for an unknown name, and the catch
                    // below skips it.
                    DonutStatType stat = DonutStatType.valueOf(name);
                    if (!normalized.contains(stat.name())) normalized.add(stat.name());
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        for (DonutStatType stat : DonutStatType.values()) {
            if (!normalized.contains(stat.name())) normalized.add(stat.name());
        }
        statOrder = normalized;
    }

    /**
     * Normalizing first ensures that valueOf below sees only valid names.
     */
    public List<DonutStatType> orderedStats() {
        normalizeStatOrder();
        List<DonutStatType> stats = new ArrayList<>();
        for (String name : statOrder) stats.add(DonutStatType.valueOf(name));
        return stats;
    }

    /**
     * After normalizing, every constant is in the list, so the result is not -1.
     */
    public int statIndex(DonutStatType stat) {
        normalizeStatOrder();
        return statOrder.indexOf(stat.name());
    }

    /**
     * Moves a stat by delta places. Example: with the default order, moveStat(KILLS, -1) moves
     * index 1 to 0, giving KILLS, SHARDS, DEATHS, PLAYTIME, MONEY.
     */
    public void moveStat(DonutStatType stat, int delta) {
        normalizeStatOrder();
        int index = statOrder.indexOf(stat.name());
        if (index < 0) return;
        int target = index + delta;
        // A move past either end does nothing.
        if (target < 0 || target >= statOrder.size()) return;
        statOrder.remove(index);
        statOrder.add(target, stat.name());
    }

    public void resetStatOrder() {
        statOrder = new ArrayList<>(List.of(
                DonutStatType.SHARDS.name(),
                DonutStatType.KILLS.name(),
                DonutStatType.DEATHS.name(),
                DonutStatType.PLAYTIME.name(),
                DonutStatType.MONEY.name()));
    }

    /**
     * Offsets are limited to -2..2 horizontally and -4..4 vertically.
     */
    public void normalizeLayout() {
        nameTagOffsetX = Mth.clamp(nameTagOffsetX, -2.0F, 2.0F);
        nameTagOffsetY = Mth.clamp(nameTagOffsetY, -4.0F, 4.0F);
    }

    public void resetLayout() {
        nameTagOffsetX = 0.0F;
        nameTagOffsetY = 0.0F;
    }

    public boolean isStatEnabled(DonutStatType stat) {
        return switch (stat) {
            case MONEY -> showMoney;
            case KILLS -> showKills;
            case DEATHS -> showDeaths;
            case SHARDS -> showShards;
            case PLAYTIME -> showPlaytime;
        };
    }

    public void setStatEnabled(DonutStatType stat, boolean enabled) {
        switch (stat) {
            case MONEY -> showMoney = enabled;
            case KILLS -> showKills = enabled;
            case DEATHS -> showDeaths = enabled;
            case SHARDS -> showShards = enabled;
            case PLAYTIME -> showPlaytime = enabled;
        }
    }

    /**
     * Keeps the configured order and drops stats whose show flag is off.
     */
    public List<DonutStatType> enabledStats() {
        List<DonutStatType> stats = new ArrayList<>();
        for (DonutStatType stat : orderedStats()) {
            if (isStatEnabled(stat)) stats.add(stat);
        }
        return stats;
    }

    /**
     * Each stat is shown only if its placeholder appears, ignoring case, so "{Money} {kills}"
     * turns on money and kills and the rest off. Clearing statsFormatter afterwards makes the
     * migration run once.
     */
    private void migrateLegacyFormatter() {
        if (statsFormatter == null || statsFormatter.isBlank()) return;
        String format = statsFormatter.toLowerCase(Locale.ROOT);
        showMoney = format.contains("{money}");
        showKills = format.contains("{kills}");
        showDeaths = format.contains("{deaths}");
        showShards = format.contains("{shards}");
        showPlaytime = format.contains("{playtime}");
        statsFormatter = null;
    }
}
