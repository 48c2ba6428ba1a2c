// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.resources;

public class Identifier {
    public static Identifier fromNamespaceAndPath(String p0, String p1) {
        return null;
    }
    public static Identifier tryParse(String p0) {
        return null;
    }
    public static Identifier withDefaultNamespace(String p0) {
        return null;
    }
    public String toString() {
        return null;
    }
}
