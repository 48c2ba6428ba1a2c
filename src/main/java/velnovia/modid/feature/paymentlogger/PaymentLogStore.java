package velnovia.modid.feature.paymentlogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import velnovia.modid.VelnoVia;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persistent on-disk transaction log: an append-only JSONL file
 * ({@code config/velnovia-payment-log.jsonl}, one {@link PaymentLogEntry} JSON object per line).
 *
 * <p>{@link #append} writes a single line with {@link StandardOpenOption#APPEND} on a background
 * single-thread executor. The log is loaded into an in-memory cache on first read or append and
 * kept in sync with later appends. Corrupt lines are skipped and a missing file loads as empty.
 */
public final class PaymentLogStore {

    private static final String FILE_NAME = "velnovia-payment-log.jsonl";
    private static final Gson GSON = new Gson();

    /**
     * Guarded by the class monitor; every reader and writer of CACHE and loaded is synchronized.
     */
    private static final List<PaymentLogEntry> CACHE = new ArrayList<>();
    private static boolean loaded = false;

    /** Single background writer so appends/clears are ordered and don't block the caller. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        // Daemon so a pending write never keeps the JVM alive; the shutdown hook gives queued
        // writes up to two seconds.
        Thread t = new Thread(r, "VelnoVia-payment-log-io");
        t.setDaemon(true);
        return t;
    });

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            IO.shutdown();
            try {
                IO.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
        }, "VelnoVia-payment-log-shutdown"));
    }

    private PaymentLogStore() {
    }

    private static Path filePath() {
        return FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
    }

    /**
     * Appends a transaction to the on-disk log and, if loaded, the cache. Invalid entries (blank
     * player, non-positive time) are dropped up-front; the write itself happens on the IO thread.
     */
    public static synchronized void append(PaymentDirection direction, String player, BigDecimal amount) {
        // Timestamp is taken at call time, not at write time, so ordering in the cache matches
        // call order.
        PaymentLogEntry entry = new PaymentLogEntry(System.currentTimeMillis(), direction, player, amount);
        if (!entry.isValid()) return;

        // The log is loaded first, so the entry is cached even while its line is still queued
        // for the IO thread.
        ensureLoaded();
        CACHE.add(entry);

        final String line = GSON.toJson(entry);
        // The single-thread executor keeps appends and clears in submission order on disk.
        IO.submit(() -> writeLine(line));
    }

    private static void writeLine(String line) {
        Path path = filePath();
        try {
            Files.createDirectories(path.getParent());
            // CREATE plus APPEND makes the first write create the file; each entry ends with the
            // platform line separator.
            Files.writeString(path, line + System.lineSeparator(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException io) {
            VelnoVia.LOGGER.error("[VelnoVia] Failed to append payment log: {}", io.getMessage());
        }
    }

    /**
     * Loads all valid entries from the log file into the cache (oldest→newest append order).
     */
    private static synchronized void ensureLoaded() {
        if (loaded) return;
        // The cache may already hold nothing useful; clearing first makes a reload start from
        // exactly the file contents.
        CACHE.clear();
        Path path = filePath();
        if (Files.exists(path)) {
            try {
                // Reads the whole file into memory; a failed read leaves whatever was parsed so
                // far and still marks the log loaded.
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    if (line == null || line.isBlank()) continue;
                    try {
                        PaymentLogEntry e = GSON.fromJson(line, PaymentLogEntry.class);
                        if (e != null && e.isValid()) {
                            CACHE.add(e);
                        }
                    } catch (JsonSyntaxException ignored) {
                        // Skip corrupt lines.
                    }
                }
            } catch (IOException io) {
                VelnoVia.LOGGER.error("[VelnoVia] Failed to read payment log: {}", io.getMessage());
            }
        }
        // Set even after a read error, so a failed load is not retried and later appends go only
        // to the cache and disk.
        loaded = true;
    }

    /** Total entries in the log. */
    public static synchronized int count() {
        ensureLoaded();
        return CACHE.size();
    }

    /**
     * Returns matching entries newest-first; a null filter matches everything.
     */
    public static synchronized List<PaymentLogEntry> query(PaymentLogQuery filter) {
        ensureLoaded();
        List<PaymentLogEntry> out = new ArrayList<>();
        // Cache is in append order; iterate reversed for newest-first.
        for (int i = CACHE.size() - 1; i >= 0; i--) {
            PaymentLogEntry e = CACHE.get(i);
            if (filter == null || filter.matches(e)) out.add(e);
        }
        return out;
    }

    /** Deletes the on-disk log file and empties the cache. */
    public static synchronized void clearAll() {
        CACHE.clear();
        // Marked loaded so a later read shows an empty log without re-reading a file the queued
        // delete may not yet have removed.
        loaded = true;
        Path path = filePath();
        // Queued behind earlier appends, so entries appended before the clear are written and then
        // deleted.
        IO.submit(() -> {
            try {
                Files.deleteIfExists(path);
            } catch (IOException io) {
                VelnoVia.LOGGER.error("[VelnoVia] Failed to clear payment log: {}", io.getMessage());
            }
        });
    }

    /**
     * Writes the given entries to a timestamped <code>.txt</code> inside a <code>payment logs</code>
     * folder in the game directory, using {@link PaymentLogFormat} dates and money. Returns the written
     * path, or null on failure.
     */
    public static Path exportToTxt(List<PaymentLogEntry> entries) {
        String stamp = PaymentLogFormat.toLocal(System.currentTimeMillis())
                .format(DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss"));
        Path exportDir = FabricLoader.getInstance().getGameDir().resolve("payment logs");
        Path path = exportDir.resolve("velnovia-payments-" + stamp + ".txt");

        StringBuilder sb = new StringBuilder();
        sb.append("VelnoVia payment log export \u2014 ")
                .append(PaymentLogFormat.dateTime(System.currentTimeMillis())).append(System.lineSeparator());
        sb.append(entries.size()).append(" payment(s)").append(System.lineSeparator());
        sb.append("--------------------------------------------------").append(System.lineSeparator());
        for (PaymentLogEntry e : entries) {
            PaymentDirection dir = e.direction();
            sb.append('[').append(PaymentLogFormat.dateTime(e.time)).append("] ")
                    .append(dir == PaymentDirection.INCOMING ? "RECEIVED from " : "SENT to     ")
                    .append(e.player).append("  ")
                    .append(PaymentLogFormat.money(e))
                    .append(System.lineSeparator());
        }
        try {
            Files.createDirectories(exportDir);
            Files.writeString(path, sb.toString(), StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            // Only I/O errors return null; runtime exceptions from building the text propagate.
            return path;
        } catch (IOException io) {
            VelnoVia.LOGGER.error("[VelnoVia] Failed to export payment log: {}", io.getMessage());
            return null;
        }
    }
}
