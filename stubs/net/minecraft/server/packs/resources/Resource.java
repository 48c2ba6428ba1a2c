// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.server.packs.resources;

import java.io.InputStream;

public class Resource {
    public InputStream open() {
        return null;
    }
}
