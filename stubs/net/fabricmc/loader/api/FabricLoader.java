// Stand-in for Fabric Loader's FabricLoader (not served by any registry): the game directory is the
// working directory unless a host sets another one, the config directory is <gameDir>/config.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public abstract class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader() {
    };

    private volatile Path gameDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        Path dir = gameDir;
        return dir != null ? dir : Path.of(System.getProperty("user.dir")).toAbsolutePath();
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    /** Host side (launcher, tests, drivers): start the client in another game directory; null = working directory. */
    public void setGameDir(Path dir) {
        gameDir = dir == null ? null : dir.toAbsolutePath();
    }
}
