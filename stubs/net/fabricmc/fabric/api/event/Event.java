// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    public abstract void register(T p0);
}
