// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores;

public interface ScoreHolder {
    static ScoreHolder forNameOnly(String p0) {
        return null;
    }
}
