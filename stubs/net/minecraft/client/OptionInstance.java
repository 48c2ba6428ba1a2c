// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        // No validation or change callback, unlike the game.
        this.value = value;
    }
}
