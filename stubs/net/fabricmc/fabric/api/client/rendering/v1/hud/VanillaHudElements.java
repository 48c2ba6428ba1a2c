// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier HOTBAR = Identifier.withDefaultNamespace("hotbar");
}
