// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(java.util.UUID id, String name) {
    public String name() {
        return null;
    }
}
