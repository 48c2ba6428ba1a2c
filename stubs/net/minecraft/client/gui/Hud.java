// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/** The HUD layers the mod touches: Fabric elements before the hotbar, the scoreboard sidebar, chat, tab list. */
public class Hud {
    private final Minecraft minecraft;
    private final ChatComponent chat;
    private final PlayerTabOverlay tabList;
    private boolean showTabList;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new ChatComponent(minecraft);
        this.tabList = new PlayerTabOverlay(minecraft);
    }
    public ChatComponent getChat() {
        return chat;
    }
    public boolean isHidden() {
        return false;
    }
    /** Host side: the tab list shows while the player holds its key. */
    public void setShowTabList(boolean show) {
        showTabList = show;
    }
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (HudElement element : HudElementRegistry.elementsBefore(VanillaHudElements.HOTBAR)) {
            element.extractRenderState(graphics, deltaTracker);
        }
        extractScoreboardSidebar(graphics, deltaTracker);
        chat.extractRenderState(graphics, minecraft.gui.screen() instanceof ChatScreen);
        if (showTabList) {
            tabList.extractRenderState(graphics);
        }
    }
    /** The level's sidebar objective at the right edge: its title, then up to 15 lines, highest score first. */
    public void extractScoreboardSidebar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.level == null) {
            return;
        }
        // Only the objective in the plain sidebar slot is read in this stub. The game first tries
        // the sidebar slot for the colour of the player's team.
        Scoreboard board = minecraft.level.getScoreboard();
        Objective objective = board.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (objective == null) {
            return;
        }
        // Every entry is kept here, and ties keep their list order. The game leaves out hidden
        // entries and breaks ties by name.
        List<PlayerScoreEntry> entries = new ArrayList<>(board.listPlayerScores(objective));
        entries.sort(Comparator.comparingInt(PlayerScoreEntry::value).reversed());
        // Only names are drawn in this stub. The game also draws each entry's score, in red, at
        // the right edge.
        List<Component> lines = entries.stream().limit(15).map(entry -> (Component) PlayerTeam.formatNameForTeam(
                board.getPlayersTeam(entry.owner()),
                entry.display() != null ? entry.display() : Component.literal(entry.owner()))).toList();
        Font font = minecraft.font;
        Component title = objective.getDisplayName();
        int width = font.width(title);
        for (Component line : lines) {
            width = Math.max(width, font.width(line));
        }
        int right = graphics.guiWidth() - 3;
        int left = right - width;
        int bottom = graphics.guiHeight() / 2 + lines.size() * 9 / 3;
        int top = bottom - lines.size() * 9;
        graphics.fill(left - 2, top - 10, right + 2, top - 1, 0x66000000);
        graphics.fill(left - 2, top - 1, right + 2, bottom, 0x4C000000);
        graphics.text(font, title, left + (width - font.width(title)) / 2, top - 9, 0xFFFFFFFF, false);
        for (int i = 0; i < lines.size(); i++) {
            graphics.text(font, lines.get(i), left, top + i * 9, 0xFFFFFFFF, false);
        }
    }
}
