// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores;

import java.util.Collection;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    public Objective addObjective(String p0, ObjectiveCriteria p1, Component p2, ObjectiveCriteria.RenderType p3, boolean p4, NumberFormat p5) {
        return null;
    }
    public PlayerTeam addPlayerTeam(String p0) {
        return null;
    }
    public boolean addPlayerToTeam(String p0, PlayerTeam p1) {
        return false;
    }
    public Objective getDisplayObjective(DisplaySlot p0) {
        return null;
    }
    public Objective getObjective(String p0) {
        return null;
    }
    public ScoreAccess getOrCreatePlayerScore(ScoreHolder p0, Objective p1) {
        return null;
    }
    public PlayerTeam getPlayerTeam(String p0) {
        return null;
    }
    public PlayerTeam getPlayersTeam(String p0) {
        return null;
    }
    public Collection<PlayerScoreEntry> listPlayerScores(Objective p0) {
        return null;
    }
    public void removeObjective(Objective p0) {
        
    }
    public void removePlayerFromTeam(String p0, PlayerTeam p1) {
        
    }
    public void removePlayerTeam(PlayerTeam p0) {
        
    }
    public void setDisplayObjective(DisplaySlot p0, Objective p1) {
        
    }
}
