// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.player;

public class LocalPlayer extends AbstractClientPlayer {
    public boolean drop(boolean p0) {
        return false;
    }
}
