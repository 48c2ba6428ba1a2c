// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Registry<T> extends Iterable<T> {
    Identifier getKey(T p0);
    static <T> T register(Registry<? super T> p0, Identifier p1, T p2) {
        return null;
    }
}
