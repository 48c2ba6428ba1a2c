// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Values by id, iterated in registration order. */
public class MappedRegistry<T> implements Registry<T> {
    private final Map<T, Identifier> keys = new LinkedHashMap<>();

    void add(Identifier id, T value) {
        // Duplicates overwrite here; the game throws.
        keys.put(value, id);
    }

    @Override
    public Identifier getKey(T value) {
        return keys.get(value);
    }

    @Override
    public Iterator<T> iterator() {
        return keys.keySet().iterator();
    }
}
