/*
 * Lists the stats that can appear on nametags, each with a label, a leading symbol and a chat
 * colour. The formatter draws the symbol in that colour, and DonutSmpPlayerData.getStat maps each
 * constant to a field.
 */
package velnovia.modid.feature.statsviewer;

import net.minecraft.ChatFormatting;

public enum DonutStatType {
    MONEY("Money", "$", ChatFormatting.GREEN),
    SHARDS("Shards", "★", ChatFormatting.LIGHT_PURPLE),
    KILLS("Kills", "⚔", ChatFormatting.RED),
    DEATHS("Deaths", "☠", ChatFormatting.GOLD),
    /**
     * Playtime is the one stat that is formatted as a duration rather than as a scaled number.
     */
    PLAYTIME("Playtime", "⏱", ChatFormatting.YELLOW);

    private final String label;
    private final String symbol;
    private final ChatFormatting color;

    DonutStatType(String label, String symbol, ChatFormatting color) {
        this.label = label;
        this.symbol = symbol;
        this.color = color;
    }

    public String label() {
        return label;
    }

    public String symbol() {
        return symbol;
    }

    public ChatFormatting color() {
        return color;
    }
}
