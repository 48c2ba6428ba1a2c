// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.resources;

/** A namespaced id, "namespace:path". */
public final class Identifier {
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }
    /**
     * Unlike the game, which throws on a bad character, this stub checks nothing.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }
    /** Parses "namespace:path" or a bare path (namespace minecraft); null when either part has a bad character. */
    public static Identifier tryParse(String text) {
        if (text == null) {
            return null;
        }
        int colon = text.indexOf(':');
        String namespace = colon > 0 ? text.substring(0, colon) : "minecraft";
        String path = text.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            return null;
        }
        return new Identifier(namespace, path);
    }
    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }
    public String getNamespace() {
        return namespace;
    }
    public String getPath() {
        return path;
    }
    public boolean equals(Object o) {
        return o instanceof Identifier other && namespace.equals(other.namespace) && path.equals(other.path);
    }
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }
    public String toString() {
        return namespace + ":" + path;
    }
}
