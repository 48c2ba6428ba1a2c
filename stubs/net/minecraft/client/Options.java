// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * Defaults only; the game reads options.txt.
 */
public class Options {
    private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>(true);
    private final OptionInstance<Integer> simulationDistance = new OptionInstance<>(12);
    /** Drops the held item (Q; with Ctrl, the stack). */
    public final KeyMapping keyDrop = new KeyMapping("key.drop", GLFW.GLFW_KEY_Q, KeyMapping.Category.INVENTORY);

    public OptionInstance<Boolean> ambientOcclusion() {
        return ambientOcclusion;
    }

    public OptionInstance<Integer> simulationDistance() {
        return simulationDistance;
    }
}
