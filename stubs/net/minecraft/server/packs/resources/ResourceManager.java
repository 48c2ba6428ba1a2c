// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.Identifier;

public interface ResourceManager {
    /** The stand-in game's resources: assets/<namespace>/<path> read through the context class loader. */
    ResourceManager CLASS_PATH = id -> Optional.ofNullable(Thread.currentThread().getContextClassLoader()
            .getResource("assets/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);

    Optional<Resource> getResource(Identifier id);
}
