// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
