// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core;

public class NonNullList<E> extends java.util.AbstractList<E> {
    public E get(int p0) {
        return null;
    }
    public E set(int p0, E p1) {
        return null;
    }
    public int size() {
        return 0;
    }
    public static <E> NonNullList<E> withSize(int p0, E p1) {
        return null;
    }
}
