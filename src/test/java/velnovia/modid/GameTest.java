package velnovia.modid;

import velnovia.modid.config.ConfigManager;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Base of the tests: each test starts the woven client in its own game directory with the default
 * settings (the entrypoints run once per JVM) and plays the player and the server through the stand-in.
 */
public abstract class GameTest {
    @TempDir
    protected Path gameDir;
    protected Minecraft mc;

    /** Starts the client with default settings, lets {@code settings} change them, then joins {@code address}. */
    protected Minecraft join(String address, Runnable settings) {
        // The directory is new for every test, so load() finds no file and starts from defaults.
        mc = Minecraft.start(gameDir);
        ConfigManager.load();
        // Runs before join, so features see the test's settings from the start of the session.
        settings.run();
        mc.join(address);
        return mc;
    }

    @AfterEach
    void leave() {
        // Skipped when the join never produced a player.
        if (mc != null && mc.player != null) {
            mc.disconnect();
        }
    }
}
