// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores;

import java.util.Collection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class PlayerTeam extends Team {
    public Collection<String> getPlayers() {
        return null;
    }
    public void setPlayerPrefix(Component p0) {
        
    }
    public static MutableComponent formatNameForTeam(Team p0, Component p1) {
        return null;
    }
}
