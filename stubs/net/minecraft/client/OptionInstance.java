// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

public class OptionInstance<T> {
    public T get() {
        return null;
    }
}
