// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list without null elements; fixed size from {@link #withSize}, growable from {@link #create}. */
public class NonNullList<E> extends java.util.AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) {
        this.list = list;
    }

    public static <E> NonNullList<E> create() {
        return new NonNullList<>(new ArrayList<>());
    }

    public static <E> NonNullList<E> withSize(int size, E fill) {
        // Unlike the game, this list grows on add.
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)));
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E set(int index, E element) {
        return list.set(index, java.util.Objects.requireNonNull(element));
    }

    @Override
    public void add(int index, E element) {
        list.add(index, java.util.Objects.requireNonNull(element));
    }

    @Override
    public int size() {
        return list.size();
    }
}
