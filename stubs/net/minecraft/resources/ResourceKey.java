// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    public Identifier identifier() {
        return null;
    }
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> p0, Identifier p1) {
        return null;
    }
}
