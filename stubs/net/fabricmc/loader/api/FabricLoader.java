// Stand-in for Fabric Loader's FabricLoader (not served by any registry): the game directory is the
// working directory, the config directory is <gameDir>/config.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public abstract class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader() {
    };

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Path.of(System.getProperty("user.dir")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }
}
