// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;

public class PlayerInfo {
    public int getLatency() {
        return 0;
    }
    public GameProfile getProfile() {
        return null;
    }
}
