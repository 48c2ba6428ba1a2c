// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
    Optional<Resource> getResource(Identifier p0);
}
