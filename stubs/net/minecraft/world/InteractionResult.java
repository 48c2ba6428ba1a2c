// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world;

public interface InteractionResult {
    InteractionResult SUCCESS = () -> true;
    InteractionResult PASS = () -> false;

    boolean consumesAction();
}
