/*
 * Exercises loading, saving, exporting and importing settings. Before each test the loader's game
 * directory is pointed at a fresh temporary directory, so every config file read or written is
 * isolated; after each test any debounced save is forced out. The checks cover default creation, a
 * round trip through the file, recovery from a corrupt file, and the import rule that shared
 * settings replace local ones while private data stays.
 */
package velnovia.modid.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Settings: the config file and the share string. Each test has its own game directory. */
class ConfigManagerTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void startInOwnGameDir() {
        // Must run before any ConfigManager call so the config path resolves under this test's
        // directory.
        FabricLoader.getInstance().setGameDir(gameDir);
    }

    @AfterEach
    void flushPendingSave() {
        // A pending debounced save lands here, not in the next test's directory.
        ConfigManager.saveNow();
    }

    private Path configFile() {
        // The file ConfigManager is expected to write; tests read or damage it directly.
        return gameDir.resolve("config").resolve("velnovia.json");
    }

    @Test
    void firstLoadWritesDefaults() throws Exception {
        // No file exists yet, so load must create one; the assertions read the raw JSON rather
        // than get().
        ConfigManager.load();
        JsonObject saved = JsonParser.parseString(Files.readString(configFile())).getAsJsonObject();
        assertFalse(saved.getAsJsonObject("dropConfirm").get("enabled").getAsBoolean());
        assertEquals(5.0, saved.getAsJsonObject("dropConfirm").get("confirmWindowSeconds").getAsDouble());
    }

    @Test
    void loadReadsWhatWasSaved() {
        ConfigManager.load();
        ConfigManager.get().dropConfirm.enabled = true;
        ConfigManager.get().dropConfirm.confirmWindowSeconds = 12.5;
        // saveNow writes at once, so the following load reads these values from disk and not a
        // pending save.
        ConfigManager.saveNow();
        ConfigManager.load();
        assertTrue(ConfigManager.get().dropConfirm.enabled);
        assertEquals(12.5, ConfigManager.get().dropConfirm.confirmWindowSeconds);
    }

    @Test
    void corruptFileFallsBackToDefaults() throws Exception {
        Files.createDirectories(configFile().getParent());
        // Truncated, invalid JSON.
        Files.writeString(configFile(), "{ \"dropConfirm\": [ not json");
        // Set before load so the assertion proves load replaced the in-memory config instead of
        // leaving it untouched.
        ConfigManager.get().dropConfirm.enabled = true;
        ConfigManager.load();
        assertFalse(ConfigManager.get().dropConfirm.enabled);
        assertEquals(5.0, ConfigManager.get().dropConfirm.confirmWindowSeconds);
    }

    @Test
    void importTakesSharedSettingsAndKeepsLocalData() {
        ConfigManager.load();
        ConfigManager.get().dropConfirm.confirmWindowSeconds = 9.0;
        ConfigManager.get().statsViewer.apiKey = "sharer-key";
        // Exported while the window is 9.0 and the key is the sharer's.
        String shared = ConfigManager.exportSettings();
        assertTrue(shared.startsWith("DQOL1:"));

        // The receiving player's own settings: another window, their key, an art entry and a creator.
        VelnoViaConfig local = ConfigManager.get();
        // After export the local values differ from the shared ones, so the assertions can tell
        // which side won.
        local.dropConfirm.confirmWindowSeconds = 5.0;
        local.statsViewer.apiKey = "local-key";
        ArtCollectorConfig.Entry art = new ArtCollectorConfig.Entry();
        art.fingerprintHex = "abc123";
        // A map-sized colour array, 128 by 128 bytes.
        art.colorsBase64 = Base64.getEncoder().encodeToString(new byte[128 * 128]);
        local.artCollector.entries.add(art);
        LivestreamNotifierConfig.CreatorEntry creator = new LivestreamNotifierConfig.CreatorEntry();
        creator.channelUrl = "https://www.twitch.tv/someone";
        creator.platform = "TWITCH";
        creator.platformId = "someone";
        local.livestreamNotifier.creators.add(creator);

        // The window comes from the string, while the API key, the art entries and the creators
        // must stay as the local player had them.
        assertTrue(ConfigManager.importSettings(shared));
        VelnoViaConfig now = ConfigManager.get();
        assertEquals(9.0, now.dropConfirm.confirmWindowSeconds);
        assertEquals("local-key", now.statsViewer.apiKey);
        assertEquals("abc123", now.artCollector.entries.get(0).fingerprintHex);
        assertEquals("someone", now.livestreamNotifier.creators.get(0).platformId);
    }

    @Test
    void importRejectsStringWithoutPrefix() {
        ConfigManager.load();
        // The body of a valid export is still rejected without its prefix, as is plain text.
        String payload = ConfigManager.exportSettings().substring("DQOL1:".length());
        assertFalse(ConfigManager.importSettings(payload));
        assertFalse(ConfigManager.importSettings("hello"));
    }
}
