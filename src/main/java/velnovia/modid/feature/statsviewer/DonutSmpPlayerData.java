/*
 * Holds one player's fetched stats as plain public fields, which the stats client's parser fills;
 * getStat widens the field chosen by a stat type to double for number formatting.
 */
package velnovia.modid.feature.statsviewer;

/** Stats from {@code api.donutsmp.net/v1/stats/:username}. */
public final class DonutSmpPlayerData {

    public float money;
    public int shards;
    public int kills;
    public int deaths;
    public long playtimeMs;

    public double getStat(DonutStatType type) {
        return switch (type) {
            case MONEY -> money;
            case KILLS -> kills;
            case DEATHS -> deaths;
            case SHARDS -> shards;
            case PLAYTIME -> playtimeMs;
        };
    }
}
