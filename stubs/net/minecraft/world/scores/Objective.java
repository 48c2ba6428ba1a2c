// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores;

public class Objective {
    public String getName() {
        return null;
    }
}
