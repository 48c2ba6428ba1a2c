// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

public class Options {
    public OptionInstance<Boolean> ambientOcclusion() {
        return null;
    }
    public OptionInstance<Integer> simulationDistance() {
        return null;
    }
}
