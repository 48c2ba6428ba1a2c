// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND;
}
