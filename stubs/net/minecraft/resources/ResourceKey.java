// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.resources;

import java.util.Objects;
import net.minecraft.core.Registry;

/** An id within a registry (the registry named by its own key's id; null for a root key). */
public class ResourceKey<T> {
    private final Identifier registry;
    private final Identifier identifier;

    private ResourceKey(Identifier registry, Identifier identifier) {
        this.registry = registry;
        this.identifier = identifier;
    }
    public Identifier identifier() {
        return identifier;
    }
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier identifier) {
        return new ResourceKey<>(registryKey == null ? null : registryKey.identifier(), identifier);
    }
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && Objects.equals(registry, other.registry)
                && identifier.equals(other.identifier);
    }
    public int hashCode() {
        return Objects.hash(registry, identifier);
    }
}
