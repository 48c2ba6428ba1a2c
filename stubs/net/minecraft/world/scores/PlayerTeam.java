// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/** A team: its members' names are shown after its prefix. */
public class PlayerTeam extends Team {
    private final String name;
    final Set<String> players = new LinkedHashSet<>();
    private Component prefix = Component.empty();

    PlayerTeam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Collection<String> getPlayers() {
        return players;
    }

    public void setPlayerPrefix(Component prefix) {
        this.prefix = prefix == null ? Component.empty() : prefix;
    }

    @Override
    public MutableComponent getFormattedName(Component name) {
        return Component.empty().append(prefix).append(name);
    }

    public static MutableComponent formatNameForTeam(Team team, Component name) {
        return team == null ? name.copy() : team.getFormattedName(name);
    }
}
