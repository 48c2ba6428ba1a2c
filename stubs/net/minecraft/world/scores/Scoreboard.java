// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/** Objectives with their scores by holder name, the display slots, and teams. */
public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<Objective, Map<String, Integer>> scores = new HashMap<>();
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    /**
     * Only the name and display name are kept; the criteria, render type, auto-update flag and
     * number format are ignored, while the game stores them on the objective.
     */
    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, NumberFormat numberFormat) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        Objective objective = new Objective(name, displayName);
        objectives.put(name, objective);
        scores.put(objective, new LinkedHashMap<>());
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public void removeObjective(Objective objective) {
        objectives.remove(objective.getName());
        scores.remove(objective);
        displayed.values().removeIf(o -> o == objective);
    }

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayed.get(slot);
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        if (objective == null) {
            displayed.remove(slot);
        } else {
            displayed.put(slot, objective);
        }
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        Map<String, Integer> values = scores.get(objective);
        values.putIfAbsent(holder.getScoreboardName(), 0);
        return value -> values.put(holder.getScoreboardName(), value);
    }

    public void resetSinglePlayerScore(ScoreHolder holder, Objective objective) {
        scores.get(objective).remove(holder.getScoreboardName());
    }

    public Collection<PlayerScoreEntry> listPlayerScores(Objective objective) {
        // Entries carry a null display and a null number format, because this stub keeps neither,
        // and they come in the order each holder's score was first created.
        return scores.getOrDefault(objective, Map.of()).entrySet().stream()
                .map(e -> new PlayerScoreEntry(e.getKey(), e.getValue(), null, null))
                .toList();
    }

    public PlayerTeam addPlayerTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    public PlayerTeam getPlayerTeam(String name) {
        return teams.get(name);
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teamsByPlayer.get(player);
    }

    public boolean addPlayerToTeam(String player, PlayerTeam team) {
        PlayerTeam old = teamsByPlayer.put(player, team);
        if (old != null) {
            old.players.remove(player);
        }
        team.players.add(player);
        return true;
    }

    /**
     * Unlike the game, which throws IllegalStateException when the player is not on this team,
     * this stub removes quietly, and teamsByPlayer drops the entry only if it points to this team.
     */
    public void removePlayerFromTeam(String player, PlayerTeam team) {
        teamsByPlayer.remove(player, team);
        team.players.remove(player);
    }

    public void removePlayerTeam(PlayerTeam team) {
        teams.remove(team.getName());
        for (String player : team.players) {
            teamsByPlayer.remove(player, team);
        }
        team.players.clear();
    }
}
