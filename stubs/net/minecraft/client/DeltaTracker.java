// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

/**
 * Has none of the game interface's methods.
 */
public interface DeltaTracker {
    /** No partial ticks here: frames are drawn on whole ticks. */
    DeltaTracker ONE = new DeltaTracker() {
    };
}
