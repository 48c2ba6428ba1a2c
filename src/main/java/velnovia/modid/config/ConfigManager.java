package velnovia.modid.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import velnovia.modid.VelnoVia;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads & saves a single JSON file at {@code config/velnovia.json}.
 *
 * <p>Writes are debounced (~500 ms) on a background daemon thread. Use
 * {@link #markDirty()} to schedule a save and {@link #saveNow()} for a
 * synchronous write.
 */
public final class ConfigManager {

	private static final String CONFIG_FILE_NAME = "velnovia.json";
	private static final long SAVE_DEBOUNCE_MS = 500L;

	private static final Gson GSON = new GsonBuilder()
		.setPrettyPrinting()
		.disableHtmlEscaping()
		.serializeNulls()
		.create();

	/**
	 * Replaced wholesale on load and import, so callers should not cache the instance from get().
	 */
	private static VelnoViaConfig CONFIG = new VelnoViaConfig();
	private static volatile boolean DIRTY = false;
	private static volatile long DIRTY_AT_MS = 0L;
	private static Thread WORKER;

	private ConfigManager() {
	}

	public static VelnoViaConfig get() {
		return CONFIG;
	}

	/**
	 * Only flags the config; the worker saves once 500 ms pass with no further markDirty call.
	 */
	public static void markDirty() {
		DIRTY = true;
		DIRTY_AT_MS = System.currentTimeMillis();
	}

	public static void load() {
		Path path = configPath();
		try {
			if (Files.exists(path)) {
				String json = Files.readString(path, StandardCharsets.UTF_8);
				VelnoViaConfig loaded = GSON.fromJson(json, VelnoViaConfig.class);
				if (loaded == null) {
					loaded = new VelnoViaConfig();
				}
				// Normalizing after parsing repairs out-of-range or null fields that Gson set from
				// the file.
				loaded.normalize();
				CONFIG = loaded;
			} else {
				CONFIG = new VelnoViaConfig();
				CONFIG.normalize();
				// Writes the defaults so a config file exists after the first run.
				saveNow();
			}
		} catch (JsonSyntaxException syntax) {
			VelnoVia.LOGGER.error("[VelnoVia] Config file is corrupt, falling back to defaults: {}", syntax.getMessage());
			CONFIG = new VelnoViaConfig();
			CONFIG.normalize();
		} catch (IOException io) {
			VelnoVia.LOGGER.error("[VelnoVia] Failed to read config file: {}", io.getMessage());
		}
		// Started on every load; startWorker returns early if the thread is already alive.
		startWorker();
	}

	/**
	 * Synchronized so the worker and a direct caller cannot both write the temp file at once.
	 */
	public static synchronized void saveNow() {
		Path path = configPath();
		try {
			Files.createDirectories(path.getParent());
			// Writing to a temp file then moving it atomically leaves the old file intact if the
			// write fails midway.
			Path tmp = path.resolveSibling(CONFIG_FILE_NAME + ".tmp");
			// Cleared before the config is serialized, so a change marked during the write stays
			// dirty; a failed save sets it again to be retried on the next worker tick.
			DIRTY = false;
			Files.writeString(tmp, GSON.toJson(CONFIG), StandardCharsets.UTF_8);
			Files.move(tmp, path,
				StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException | RuntimeException ex) {
			DIRTY = true;
			VelnoVia.LOGGER.error("[VelnoVia] Failed to save config: {}", ex.getMessage());
		}
	}

	private static Path configPath() {
		return FabricLoader.getInstance().getConfigDir().resolve(CONFIG_FILE_NAME);
	}

	private static final String SHARE_PREFIX = "DQOL1:";

	/**
	 * Export current settings as a shareable string: {@code "DQOL1:<base64-gzip-json>"}.
	 *
	 * <p>Excludes user-specific data: art collector entries, live-stream creator
	 * entries and the StatsViewer API key.
	 */
	public static String exportSettings() {
		// copy the config via a JSON round-trip so we don't mutate the live one
		VelnoViaConfig copy = GSON.fromJson(GSON.toJson(CONFIG), VelnoViaConfig.class);
		// Gson returns null for empty JSON input, so a fresh config is used instead.
		if (copy == null) {
			copy = new VelnoViaConfig();
		}
		// don't ship the user's collection or livestream watchlist
		copy.artCollector.entries.clear();
		copy.livestreamNotifier.creators.clear();
		// never share the API key
		copy.statsViewer.apiKey = "";
		String json = GSON.toJson(copy);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
				gz.write(json.getBytes(StandardCharsets.UTF_8));
			}
			// Example output shape: "DQOL1:" followed by Base64 of the gzipped JSON; an empty
			// string signals failure.
			return SHARE_PREFIX + Base64.getEncoder().encodeToString(bos.toByteArray());
		} catch (IOException io) {
			VelnoVia.LOGGER.error("[VelnoVia] Failed to export settings: {}", io.getMessage());
			return "";
		}
	}

	/**
	 * Import settings from a share string produced by {@link #exportSettings()}. Preserves
	 * existing art collector entries, creator entries and StatsViewer API key. Returns
	 * {@code true} on success.
	 */
	public static boolean importSettings(String raw) {
		if (raw == null) {
			return false;
		}
		String s = raw.trim();
		if (!s.startsWith(SHARE_PREFIX)) {
			return false;
		}
		// Whitespace around the payload is tolerated, both before the prefix and after it.
		s = s.substring(SHARE_PREFIX.length()).trim();
		try {
			byte[] gz = Base64.getDecoder().decode(s);
			String json;
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gz))) {
				json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			VelnoViaConfig incoming = GSON.fromJson(json, VelnoViaConfig.class);
			if (incoming == null) {
				return false;
			}
			// preserve local user data (api key, art entries, creators list)
			incoming.statsViewer.apiKey = CONFIG.statsViewer.apiKey;
			incoming.artCollector.entries.clear();
			incoming.artCollector.entries.addAll(CONFIG.artCollector.entries);
			incoming.livestreamNotifier.creators.clear();
			incoming.livestreamNotifier.creators.addAll(CONFIG.livestreamNotifier.creators);
			incoming.normalize();
			CONFIG = incoming;
			markDirty();
			return true;
		} catch (IllegalArgumentException | IOException | JsonSyntaxException ex) {
			VelnoVia.LOGGER.error("[VelnoVia] Failed to import settings: {}", ex.getMessage());
			return false;
		}
	}

	private static void startWorker() {
		if (WORKER != null && WORKER.isAlive()) {
			return;
		}
		WORKER = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(250L);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return;
				}
				// Polled every 250 ms, so a save lands between 500 and about 750 ms after the last
				// change.
				if (DIRTY && System.currentTimeMillis() - DIRTY_AT_MS >= SAVE_DEBOUNCE_MS) {
					saveNow();
				}
			}
		}, "VelnoVia-config-worker");
		// Daemon so the thread does not keep the JVM alive at shutdown.
		WORKER.setDaemon(true);
		WORKER.start();
	}
}
