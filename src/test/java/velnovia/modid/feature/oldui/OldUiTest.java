/*
 * Checks the old UI mode on one server host: the sidebar, chat and player names. The sidebar test
 * builds a server objective and expects it to be shown as a separate sidebar whose text lives in
 * team names, a ping line taken from the tab list footer is added, and turning the mode off brings
 * the server's objective back. The chat test feeds system messages and checks which parts become
 * grey, both with chat restyling on and off. The last test gives a player a gold team prefix and
 * checks that the tab list and the name tag both draw the name in grey.
 */
package velnovia.modid.feature.oldui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import velnovia.modid.GameTest;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.mixin.client.ChatComponentAccessor;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.numbers.BlankFormat;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

import org.junit.jupiter.api.Test;

/** Old UI on DonutSMP: its own sidebar, restyled chat, grey names. */
class OldUiTest extends GameTest {

    @Test
    void serverSidebarIsReplacedByOldUiLines() throws Exception {
        // The mode is turned on inside join, so it is already set when the world starts.
        join("play.donutsmp.net", () -> ConfigManager.get().oldUi.enabled = true);
        Scoreboard board = mc.level.getScoreboard();
        Objective server = board.addObjective("donut", ObjectiveCriteria.DUMMY, Component.literal("DONUTSMP"),
                ObjectiveCriteria.RenderType.INTEGER, false, BlankFormat.INSTANCE);
        String[] lines = {"Money: $1.5M", "Shards: 2.3K", "Kills: 12", "Deaths: 3", "Playtime: 4d 2h", "Region: EU Central"};
        for (int i = 0; i < lines.length; i++) {
            // Scores count down from 6 to 1, so the first line in the array sorts to the top.
            board.getOrCreatePlayerScore(ScoreHolder.forNameOnly(lines[i]), server).set(lines.length - i);
        }
        board.setDisplayObjective(DisplaySlot.SIDEBAR, server);
        // No ping is known before the player is on the tab list: five lines, then six at the next refresh.
        mc.getConnection().getOnlinePlayers().clear();
        mc.tick();
        // Without a ping only five lines show; the region line never appears, even in the six-line
        // list below.
        assertEquals(5, sidebar(board).size());
        // Waits so that the next sidebar refresh is due.
        Thread.sleep(500);
        // The tab footer's "Ping: 46ms" supplies the ping line.
        mc.getConnection().handleTabListCustomisation(new ClientboundTabListPacket(Component.empty(), Component.literal("Ping: 46ms")));
        mc.tick();
        BufferedImage frame = mc.renderFrame();
        // The sidebar box (title row and 6 lines: 64 GUI px, 128 device px) is drawn at the 0.68 scale.
        int boxRows = 0;
        for (int y = 0; y < frame.getHeight(); y++) {
            // Counts rows where the right edge differs from the left edge, which are the rows the
            // sidebar box covers.
            boxRows += frame.getRGB(frame.getWidth() - 8, y) != frame.getRGB(8, y) ? 1 : 0;
        }
        // 128 * 0.68 is 87.04, so 87 rows are expected, give or take 2.
        assertEquals(Math.round(128 * 0.68), boxRows, 2);

        assertEquals("DonutSMP", board.getDisplayObjective(DisplaySlot.SIDEBAR).getDisplayName().getString());
        assertEquals(List.of("$ Money 1.5M", "★ Shards 2.3K", "⚔ Kills 12", "☠ Deaths 3", "⌛ Playtime 4d 2h", "46ms"), sidebar(board));

        // Turning the mode off must put the server's own objective back on the next tick.
        ConfigManager.get().oldUi.enabled = false;
        mc.tick();
        assertEquals(server, board.getDisplayObjective(DisplaySlot.SIDEBAR));
    }

    /** The shown sidebar's lines, top first; no two share a score, so their order is fixed. */
    private static List<String> sidebar(Scoreboard board) {
        List<PlayerScoreEntry> scores = board.listPlayerScores(board.getDisplayObjective(DisplaySlot.SIDEBAR)).stream()
                .sorted((a, b) -> b.value() - a.value()).toList();
        assertEquals(scores.size(), scores.stream().map(PlayerScoreEntry::value).distinct().count(), "lines share a score");
        // Each line's text is its team's prefix and suffix around an empty name, trimmed.
        return scores.stream().map(e -> board.getPlayersTeam(e.owner()).getFormattedName(Component.empty()).getString().trim()).toList();
    }

    /** The text of the message's grey pieces. */
    private static String grey(Component message) {
        StringBuilder out = new StringBuilder();
        message.visit((style, piece) -> {
            // 0xAAAAAA is the grey of ChatFormatting.GRAY; only pieces in that colour are
            // collected.
            if (style.getColor() != null && style.getColor().getValue() == 0xAAAAAA) {
                out.append(piece);
            }
            // Returning empty keeps the visit going through every piece.
            return Optional.empty();
        }, Style.EMPTY);
        return out.toString();
    }

    @Test
    void chatAndPrivateMessagesAreRestyled() {
        join("play.donutsmp.net", () -> ConfigManager.get().oldUi.enabled = true);
        String[] lines = {"[VIP] Steve: hello there", "Steve -> me: psst", "From Steve: psst", "[Shop] Sold 64 items"};
        for (String line : lines) {
            mc.getConnection().handleSystemChat(Component.literal(line));
        }
        // With chat restyling off, the plain message stays unchanged, yet the private message is
        // still greyed, as the last expected value shows.
        ConfigManager.get().oldUi.chat = false;
        mc.getConnection().handleSystemChat(Component.literal("Bob: hi"));
        mc.getConnection().handleSystemChat(Component.literal("[Bob -> me] hi"));

        List<Component> chat = ((ChatComponentAccessor) mc.gui.hud.getChat()).velnovia$getAllMessages().stream()
                .map(GuiMessage::content).toList().reversed();
        assertEquals(List.of(lines[0], lines[1], lines[2], lines[3], "Bob: hi", "[Bob -> me] hi"),
                chat.stream().map(Component::getString).toList());
        // The text of each message never changes; only the colour of the names and the "me" part
        // does.
        assertEquals(List.of("Steve", "Steveme", "Steve", "", "", "Bobme"), chat.stream().map(OldUiTest::grey).toList());
    }

    @Test
    void tabListAndNameTagShowTheNameGrey() throws Exception {
        join("play.donutsmp.net", () -> ConfigManager.get().oldUi.enabled = true);
        PlayerTeam vip = mc.level.getScoreboard().addPlayerTeam("vip");
        vip.setPlayerPrefix(Component.literal("[VIP] ").withStyle(ChatFormatting.GOLD));
        mc.level.getScoreboard().addPlayerToTeam("Steve", vip);
        // The same name-based UUID ties the tab entry to the entity added below.
        UUID id = UUID.nameUUIDFromBytes("Steve".getBytes());
        PlayerInfo steve = mc.getConnection().addPlayerInfo(new GameProfile(id, "Steve"), 30);
        // The player stands 4 blocks away, close enough for the name tag to be drawn.
        mc.getConnection().handleAddEntity(new ClientboundAddEntityPacket(7, id, new Vec3(0, 0, 4), EntityTypes.PLAYER));
        mc.pressKey(258); // Tab: the player list
        BufferedImage frame = mc.renderFrame();

        Component tab = new PlayerTabOverlay(mc).getNameForDisplay(steve);
        assertEquals("[VIP] Steve", tab.getString());
        assertEquals("Steve", grey(tab));
        // The first text submitted in the frame is the prefixed name.
        assertEquals("[VIP] Steve", mc.lastSubmissions().get(0).text());
        // The tab list (top rows) and the name tag (further down) each draw grey and gold text.
        int half = frame.getHeight() / 4;
        for (int top : new int[] {0, half}) {
            // 0xFFAA00 is the gold of the prefix; each band must contain both colours.
            assertTrue(hasColour(frame, top, top + half, 0xAAAAAA) && hasColour(frame, top, top + half, 0xFFAA00), "rows " + top);
        }
    }

    private static boolean hasColour(BufferedImage frame, int fromRow, int toRow, int rgb) {
        for (int y = fromRow; y < toRow; y++) {
            for (int x = 0; x < frame.getWidth(); x++) {
                if ((frame.getRGB(x, y) & 0xFFFFFF) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }
}
