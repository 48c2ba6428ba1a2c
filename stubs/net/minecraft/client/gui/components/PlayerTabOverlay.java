// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.scores.PlayerTeam;

/** The player list: the header, names in columns of up to 20, then the footer, centred at the top. */
public class PlayerTabOverlay {
    private final Minecraft minecraft;

    public PlayerTabOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }
    /** The name with its team's prefix and suffix. */
    public Component getNameForDisplay(PlayerInfo info) {
        // The entry's tab-list display name is ignored here. The game uses that name when it is
        // set, and falls back to the team-formatted profile name only when it is not.
        String name = info.getProfile().name();
        return PlayerTeam.formatNameForTeam(minecraft.level.getScoreboard().getPlayersTeam(name), Component.literal(name));
    }
    public void extractRenderState(GuiGraphicsExtractor graphics) {
        ClientPacketListener connection = minecraft.getConnection();
        if (connection == null) {
            return;
        }
        Font font = minecraft.font;
        List<PlayerInfo> players = new ArrayList<>(connection.getOnlinePlayers());
        // Sorts by name alone, case-sensitively. The game puts spectators last, then sorts by
        // team, then by name without regard to case, and shows at most 80 players.
        players.sort(Comparator.comparing(info -> info.getProfile().name()));
        List<Component> names = players.stream().map(this::getNameForDisplay).toList();
        List<FormattedCharSequence> header = lines(connection.getTabListHeader(), graphics.guiWidth() - 50);
        List<FormattedCharSequence> footer = lines(connection.getTabListFooter(), graphics.guiWidth() - 50);
        int columnWidth = 0;
        for (Component name : names) {
            columnWidth = Math.max(columnWidth, font.width(name) + 4);
        }
        int rows = Math.min(20, names.size());
        // Fills each column to 20 names before starting the next, so 25 names give columns of 20
        // and 5. The game spreads the names evenly, giving 13 and 12.
        int columns = (names.size() + 19) / 20;
        int width = columns * columnWidth;
        for (FormattedCharSequence line : header) {
            width = Math.max(width, font.width(line));
        }
        for (FormattedCharSequence line : footer) {
            width = Math.max(width, font.width(line));
        }
        int centre = graphics.guiWidth() / 2;
        int top = 10;
        int namesTop = top + header.size() * 9;
        int bottom = namesTop + rows * 9 + footer.size() * 9;
        graphics.fill(centre - width / 2 - 1, top - 1, centre + width / 2 + 1, bottom, 0x80000000);
        for (int i = 0; i < header.size(); i++) {
            graphics.text(font, header.get(i), centre - font.width(header.get(i)) / 2, top + i * 9, 0xFFFFFFFF, true);
        }
        int left = centre - columns * columnWidth / 2;
        for (int i = 0; i < names.size(); i++) {
            int x = left + i / 20 * columnWidth;
            int y = namesTop + i % 20 * 9;
            graphics.fill(x, y, x + columnWidth - 1, y + 8, 0x20FFFFFF);
            graphics.text(font, names.get(i), x + 1, y, 0xFFFFFFFF, true);
        }
        for (int i = 0; i < footer.size(); i++) {
            int y = namesTop + rows * 9 + i * 9;
            graphics.text(font, footer.get(i), centre - font.width(footer.get(i)) / 2, y, 0xFFFFFFFF, true);
        }
    }

    private List<FormattedCharSequence> lines(Component text, int width) {
        return text == null ? List.of() : minecraft.font.split(text, width);
    }
}
