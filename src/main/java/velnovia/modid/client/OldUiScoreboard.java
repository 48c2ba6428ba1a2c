/*
 * Replaces the server's sidebar with one built on the client whose lines are team prefixes,
 * refreshing at most every 500 ms while enabled and restoring the server's objective when turned
 * off. Each tick records the server's current sidebar objective; each refresh parses it into stats
 * and rebuilds the custom objective with one team and one holder per line. Static fields link
 * these steps: customObjective and teamNames describe what was added to the board,
 * restoreObjective is what deactivate puts back, and active together with those fields lets
 * deactivate return early. reset undoes the board changes and forgets the remembered objectives.
 */
package velnovia.modid.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.OldUiConfig;
import velnovia.modid.feature.oldui.OldUiScoreboardLines;
import velnovia.modid.feature.oldui.OldUiScoreboardParser;
import velnovia.modid.feature.oldui.OldUiScoreboardStats;
import velnovia.modid.feature.oldui.OldUiTabPing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.numbers.BlankFormat;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/**
 * Client-side scoreboard customization using Minecraft's team system.
 */
public final class OldUiScoreboard {
	/**
	 * This name also marks the custom sidebar, so it is never taken as the source objective.
	 */
	private static final String CUSTOM_OBJECTIVE = "velnovia_old_ui";

	private static Objective customObjective;
	private static Objective sourceObjective;
	private static Objective restoreObjective;
	private static final List<String> teamNames = new ArrayList<>();
	private static long lastUpdateMs;
	private static boolean active;

	private OldUiScoreboard() {
	}

	/**
	 * Called per client tick; any failed precondition deactivates at once. The throttle uses
	 * wall-clock time, and after reset sets lastUpdateMs to 0 the next call always refreshes.
	 */
	public static void tick(Minecraft client) {
		OldUiConfig cfg = ConfigManager.get().oldUi;
		if (!cfg.showScoreboard() || client.level == null || client.player == null) {
			deactivate(client);
			return;
		}

		Scoreboard board = client.level.getScoreboard();
		trackSourceObjective(board);

		long now = System.currentTimeMillis();
		if (now - lastUpdateMs >= 500) {
			lastUpdateMs = now;
			// sourceObjective can still be null if no server sidebar has been seen yet; it is
			// passed to the parser as is.
			OldUiScoreboardStats stats = OldUiScoreboardParser.parse(sourceObjective);
			updateFakeScoreboard(board, stats, client);
		}

		active = true;
	}

	/**
	 * Forgets the source and restore objectives so one from a previous world is never restored,
	 * and zeroes the throttle.
	 */
	public static void reset() {
		deactivate(Minecraft.getInstance());
		sourceObjective = null;
		restoreObjective = null;
		lastUpdateMs = 0;
		OldUiTabPing.reset();
	}

	private static void trackSourceObjective(Scoreboard board) {
		Objective sidebar = board.getDisplayObjective(DisplaySlot.SIDEBAR);
		// Skips our own objective, which is the one displayed after the first refresh, so the last
		// server objective stays remembered.
		if (sidebar == null || CUSTOM_OBJECTIVE.equals(sidebar.getName())) {
			return;
		}
		sourceObjective = sidebar;
		// The restore target follows the server's sidebar objective instance, so one removed and
		// re-added under the same name is restored as the new instance.
		restoreObjective = sidebar;
	}

	private static void updateFakeScoreboard(Scoreboard board, OldUiScoreboardStats stats, Minecraft client) {
		ensureCustomObjective(board);
		// Set again on every refresh, so a server that puts its own sidebar back is replaced
		// within about 500 ms.
		board.setDisplayObjective(DisplaySlot.SIDEBAR, customObjective);

		List<MutableComponent> entries = OldUiScoreboardLines.buildEntries(client.font, stats, readPing(client));

		// Each line is a team whose prefix carries the text. A new team gets one holder; every
		// holder is given score entries.size() - i on each refresh, so line 0 sorts to the top
		// even after the entry count changed.
		for (int i = 0; i < entries.size(); i++) {
			String teamName = "velnovia_oldui_" + i;
			String holderName = holderName(i);
			PlayerTeam team = board.getPlayerTeam(teamName);
			if (team == null) {
				teamNames.add(teamName);
				team = board.addPlayerTeam(teamName);
				board.addPlayerToTeam(holderName, team);
			}
			ScoreHolder holder = ScoreHolder.forNameOnly(holderName);
			board.getOrCreatePlayerScore(holder, customObjective).set(entries.size() - i);
			team.setPlayerPrefix(entries.get(i));
		}

		// Extra teams and their holders' scores are dropped from the end of the list when there are
		// fewer entries, assuming teamNames holds the names in index order.
		while (teamNames.size() > entries.size()) {
			String extra = teamNames.remove(teamNames.size() - 1);
			// After the remove, teamNames.size() equals the removed line's index, so this resets
			// that line's holder score.
			board.resetSinglePlayerScore(ScoreHolder.forNameOnly(holderName(teamNames.size())), customObjective);
			PlayerTeam team = board.getPlayerTeam(extra);
			if (team != null) {
				// Members are copied first because removing them changes the collection being
				// iterated.
				for (String member : List.copyOf(team.getPlayers())) {
					board.removePlayerFromTeam(member, team);
				}
				board.removePlayerTeam(team);
			}
		}
	}

	private static void ensureCustomObjective(Scoreboard board) {
		// Rebuilt when never created or when the board no longer has it, such as after a world
		// change; old teams are dropped first so lines restart from index 0.
		if (customObjective != null && board.getObjective(CUSTOM_OBJECTIVE) != null) {
			return;
		}
		cleanupTeams(board);
		if (customObjective != null) {
			board.removeObjective(customObjective);
		}
		customObjective = board.addObjective(CUSTOM_OBJECTIVE,
				ObjectiveCriteria.DUMMY,
				OldUiScoreboardLines.gradientTitle(),
				ObjectiveCriteria.RenderType.INTEGER,
				false,
				BlankFormat.INSTANCE);
	}

	private static String holderName(int index) {
		// Zero-width formatting codes create unique invisible holders per line.
		return "\u00A7" + Integer.toHexString(index);
	}

	/**
	 * Prefers the tab-list ping; a negative result falls back to the connection's latency for this
	 * player, and -1 comes back when neither source has a value.
	 */
	private static int readPing(Minecraft client) {
		int tabPing = OldUiTabPing.getPingMs();
		if (tabPing >= 0) {
			return tabPing;
		}
		if (client.getConnection() == null) {
			return -1;
		}
		PlayerInfo entry = client.getConnection().getPlayerInfo(client.player.getUUID());
		return entry != null ? entry.getLatency() : -1;
	}

	private static void deactivate(Minecraft client) {
		// Returns early once nothing is set up, so calling this every tick while disabled costs
		// little. Without a level there is no board to change, so only local state is cleared.
		if (!active && customObjective == null && teamNames.isEmpty()) {
			return;
		}
		if (client.level == null) {
			active = false;
			customObjective = null;
			teamNames.clear();
			return;
		}
		// Board errors are swallowed so that deactivation always finishes and active is cleared.
		try {
			Scoreboard board = client.level.getScoreboard();
			cleanupTeams(board);
			if (customObjective != null) {
				try {
					board.removeObjective(customObjective);
				} catch (Exception ignored) {
				}
				customObjective = null;
			}
			if (restoreObjective != null) {
				try {
					// If restoring throws, the sidebar slot is emptied instead.
					board.setDisplayObjective(DisplaySlot.SIDEBAR, restoreObjective);
				} catch (Exception ignored) {
					board.setDisplayObjective(DisplaySlot.SIDEBAR, null);
				}
			} else {
				board.setDisplayObjective(DisplaySlot.SIDEBAR, null);
			}
		} catch (Exception ignored) {
		}
		active = false;
	}

	/**
	 * Removes every team this class created, ignoring failures on single teams, then forgets the
	 * names; each caller removes the objective right after.
	 */
	private static void cleanupTeams(Scoreboard board) {
		for (String teamName : teamNames) {
			try {
				PlayerTeam team = board.getPlayerTeam(teamName);
				if (team != null) {
					board.removePlayerTeam(team);
				}
			} catch (Exception ignored) {
			}
		}
		teamNames.clear();
	}
}
