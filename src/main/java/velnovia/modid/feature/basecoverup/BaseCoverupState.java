package velnovia.modid.feature.basecoverup;

import velnovia.modid.config.BaseCoverupConfig;
import velnovia.modid.config.ConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * Client-side tracker for "Base Coverup": positions that changed away from their
 * baseline state are kept in {@link #TRACKED} and, while not yet restored, in
 * {@link #PENDING} with the state they must be turned back to.
 * <p>
 * Placing something else on that spot does NOT remove it from {@link #PENDING} --
 * only restoring the target state does.
 */
public final class BaseCoverupState {
	/**
	 * Outcome of reconcile or tryPlaceRestore; RESTORED and WRONG_PLACE come only from placements,
	 * PROGRESS_CHANGED only when pending status changed.
	 */
	public enum ChangeResult { NO_CHANGE, PROGRESS_CHANGED, RESTORED, WRONG_PLACE }

	/**
	 * Identifies a block by dimension id plus packed position, so equal coordinates in different
	 * dimensions are distinct keys.
	 */
	public record BlockKey(String dimensionId, long pos) {
		public static BlockKey of(String dimensionId, BlockPos pos) {
			return new BlockKey(dimensionId, pos.asLong());
		}

		public BlockPos toBlockPos() {
			return BlockPos.of(this.pos);
		}
	}

	/**
	 * Every position ever diverged and not dropped; always a superset of the PENDING keys, which
	 * restoredCount relies on.
	 */
	private static final Set<BlockKey> TRACKED = new HashSet<>();
	private static final Map<BlockKey, BlockState> PENDING = new HashMap<>();
	/** First state recorded per position; once set it is never replaced. */
	private static final Map<BlockKey, BlockState> MINED_BASELINE = new HashMap<>();
	/**
	 * Result of the last tick; read by shouldShowHighlights, which also rechecks the enabled flag.
	 */
	private static boolean highlightsVisible;
	/**
	 * Toggle-mode latch; kept across disable so re-enabling resumes the previous toggle.
	 */
	private static boolean toggleShown;
	/**
	 * Key state from the previous tick, used to flip the toggle only on a press edge rather than
	 * every held tick.
	 */
	private static boolean prevKeyDown;

	private BaseCoverupState() {
	}

	/**
	 * PENDING is the lock for all three collections, so they are cleared together and no reader
	 * sees a partial reset.
	 */
	public static void clearPending() {
		synchronized (PENDING) {
			PENDING.clear();
			TRACKED.clear();
			MINED_BASELINE.clear();
		}
		highlightsVisible = false;
		toggleShown = false;
		prevKeyDown = false;
	}

	/**
	 * Hold mode shows highlights while the key is down; toggle mode flips on each press. Both
	 * require the gate to allow activation.
	 */
	public static void tick(Minecraft client) {
		BaseCoverupConfig cfg = ConfigManager.get().baseCoverup;
		if (!cfg.enabled) {
			highlightsVisible = false;
			prevKeyDown = false;
			return;
		}
		boolean mayActivate = BaseCoverupHighlightGate.mayActivate(client);
		long window = client.getWindow().handle();
		boolean down = cfg.highlightKeyPhysicallyDown(window);
		if (cfg.isHoldMode()) {
			highlightsVisible = down && mayActivate;
		} else {
			// A press while the gate refuses is ignored, not queued.
			if (down && !prevKeyDown && mayActivate) {
				toggleShown = !toggleShown;
			}
			highlightsVisible = toggleShown && mayActivate;
		}
		prevKeyDown = down;
	}

	public static boolean shouldShowHighlights() {
		return ConfigManager.get().baseCoverup.enabled && highlightsVisible;
	}

	/** Stores the first non-air state seen at this position. */
	public static void seedMinedBaseline(String dimensionId, BlockPos pos, BlockState state) {
		// Air is never recorded, so a mined baseline always names a real block.
		if (state.isAir()) {
			return;
		}
		synchronized (PENDING) {
			MINED_BASELINE.putIfAbsent(BlockKey.of(dimensionId, pos), state);
		}
	}

	public static boolean hasMinedBaseline(String dimensionId, BlockPos pos) {
		synchronized (PENDING) {
			return MINED_BASELINE.containsKey(BlockKey.of(dimensionId, pos));
		}
	}

	/**
	 * What a placement must match to count as a base restore: an air packet baseline
	 * is returned as is; otherwise the recorded mined state, falling back to the packet baseline.
	 */
	public static @Nullable BlockState restorationTarget(String dimensionId, BlockPos pos,
			@Nullable BlockState packetBaseline) {
		synchronized (PENDING) {
			// An air baseline wins over any mined record: restoring an open spot means leaving it
			// empty.
			if (packetBaseline != null && packetBaseline.isAir()) {
				return packetBaseline;
			}
			BlockState mined = MINED_BASELINE.get(BlockKey.of(dimensionId, pos));
			return mined != null ? mined : packetBaseline;
		}
	}

	/** After a chunk load, overlay the recorded mined states onto the baseline. */
	public static void reapplyMinedBaselines(BaseCoverupBaseline baseline, ClientLevel level, String dimensionId,
			ChunkPos chunkPos) {
		synchronized (PENDING) {
			for (Map.Entry<BlockKey, BlockState> entry : MINED_BASELINE.entrySet()) {
				BlockKey key = entry.getKey();
				if (!key.dimensionId().equals(dimensionId)) {
					continue;
				}
				BlockPos pos = key.toBlockPos();
				// Chunk membership here uses ChunkPos.containing; inChunk computes the same by
				// shifting coordinates.
				if (!ChunkPos.containing(pos).equals(chunkPos)) {
					continue;
				}
				baseline.setBlock(level, dimensionId, pos, entry.getValue());
			}
		}
	}

	/**
	 * Returns an immutable copy so callers can iterate outside the lock.
	 */
	public static Map<BlockKey, BlockState> pendingSnapshot() {
		synchronized (PENDING) {
			if (PENDING.isEmpty()) {
				return Map.of();
			}
			return Map.copyOf(PENDING);
		}
	}

	public static int pendingCount() {
		synchronized (PENDING) {
			return PENDING.size();
		}
	}

	public static int restoredCount() {
		synchronized (PENDING) {
			// Never negative while PENDING keys stay a subset of TRACKED.
			return TRACKED.size() - PENDING.size();
		}
	}

	public static int totalTrackedCount() {
		synchronized (PENDING) {
			return TRACKED.size();
		}
	}

	public static ChangeResult reconcile(String dimensionId, BlockPos pos, BlockState current, BlockState packetBaseline, boolean isPlacement) {
		BlockKey key = BlockKey.of(dimensionId, pos);
		synchronized (PENDING) {
			// Only non-placement changes seed the mined baseline.
			if (!isPlacement && packetBaseline != null && !packetBaseline.isAir()) {
				MINED_BASELINE.putIfAbsent(key, packetBaseline);
			}
			BlockState target = restorationTarget(dimensionId, pos, packetBaseline);
			if (target == null) {
				return ChangeResult.NO_CHANGE;
			}
			if (BaseCoverupRestoration.matchesTarget(current, target)) {
				// Matching a non-pending position is NO_CHANGE, so an untouched block does not
				// enter TRACKED.
				if (PENDING.remove(key) != null) {
					TRACKED.add(key);
					return isPlacement ? ChangeResult.RESTORED : ChangeResult.PROGRESS_CHANGED;
				}
				return ChangeResult.NO_CHANGE;
			}
			// Read before put so a repeat break of an already pending spot reports NO_CHANGE
			// instead of new progress.
			boolean wasPending = PENDING.containsKey(key);
			TRACKED.add(key);
			// Overwrites the target each time, keeping it in step with restorationTarget.
			PENDING.put(key, target);
			if (isPlacement) {
				return ChangeResult.WRONG_PLACE;
			}
			if (!wasPending) {
				return ChangeResult.PROGRESS_CHANGED;
			}
			return ChangeResult.NO_CHANGE;
		}
	}

	/**
	 * Guarded restore proposal.
	 * Accepts only when the current state matches the restoration target of a pending position.
	 */
	public static ChangeResult tryPlaceRestore(String dimensionId, BlockPos pos, BlockState current,
			@Nullable BlockState packetBaseline) {
		BlockKey key = BlockKey.of(dimensionId, pos);
		synchronized (PENDING) {
			BlockState target = restorationTarget(dimensionId, pos, packetBaseline);
			if (target == null) {
				return ChangeResult.NO_CHANGE;
			}
			// Unlike reconcile, a mismatch never adds or updates a pending entry.
			if (BaseCoverupRestoration.matchesTarget(current, target) && PENDING.remove(key) != null) {
				TRACKED.add(key);
				return ChangeResult.RESTORED;
			}
			return ChangeResult.NO_CHANGE;
		}
	}

	/** Chunk-load: update tracked positions from the packet baseline (positions with a mined baseline are skipped). */
	public static boolean refreshUnminedTrackedInChunk(ClientLevel level, String dimensionId, ChunkPos chunkPos,
			Function<BlockPos, BlockState> packetBaselineAt) {
		boolean changed = false;
		// Keys are collected first because refreshTrackedPosition may change PENDING while TRACKED
		// is being walked.
		List<BlockKey> keysInChunk = new ArrayList<>();
		synchronized (PENDING) {
			for (BlockKey key : TRACKED) {
				if (!key.dimensionId().equals(dimensionId)) {
					continue;
				}
				if (!ChunkPos.containing(key.toBlockPos()).equals(chunkPos)) {
					continue;
				}
				keysInChunk.add(key);
			}
			for (BlockKey key : keysInChunk) {
				// Mined baselines are authoritative; the chunk packet would show the mined result
				// instead.
				if (MINED_BASELINE.containsKey(key)) {
					continue;
				}
				BlockPos pos = key.toBlockPos();
				BlockState packetBaseline = packetBaselineAt.apply(pos);
				if (refreshTrackedPosition(level, key, packetBaseline)) {
					changed = true;
				}
			}
		}
		return changed;
	}

	/** Accepts a new packet baseline for a tracked position that has no mined baseline. */
	public static boolean refreshTrackedPosition(ClientLevel level, String dimensionId, BlockPos pos,
			BlockState packetBaseline) {
		// Checked before taking the lock; the lock is reentrant, so the nested call also works
		// inside it.
		if (hasMinedBaseline(dimensionId, pos)) {
			return false;
		}
		BlockKey key = BlockKey.of(dimensionId, pos);
		synchronized (PENDING) {
			if (!TRACKED.contains(key)) {
				return false;
			}
			return refreshTrackedPosition(level, key, packetBaseline);
		}
	}

	private static boolean refreshTrackedPosition(ClientLevel level, BlockKey key, @Nullable BlockState packetBaseline) {
		BlockPos pos = key.toBlockPos();
		BlockState current = level.getBlockState(pos);
		// No baseline means nothing to restore, so the position stops being pending but stays
		// tracked.
		if (packetBaseline == null) {
			return PENDING.remove(key) != null;
		}
		if (BaseCoverupRestoration.matchesTarget(current, packetBaseline)) {
			return PENDING.remove(key) != null;
		}
		BlockState previous = PENDING.put(key, packetBaseline);
		// True only when the pending target actually changed, e.g. null to stone or stone to dirt.
		return previous == null || !previous.equals(packetBaseline);
	}

	/** Clears tracking state for the chunk only -- does NOT restore the world. */
	public static void dropChunk(String dimensionId, ChunkPos chunkPos) {
		synchronized (PENDING) {
			TRACKED.removeIf(key -> inChunk(key, dimensionId, chunkPos));
			PENDING.entrySet().removeIf(entry -> inChunk(entry.getKey(), dimensionId, chunkPos));
			MINED_BASELINE.entrySet().removeIf(entry -> inChunk(entry.getKey(), dimensionId, chunkPos));
		}
	}

	private static boolean inChunk(BlockKey key, String dimensionId, ChunkPos chunkPos) {
		if (!key.dimensionId().equals(dimensionId)) {
			return false;
		}
		BlockPos pos = key.toBlockPos();
		// blockToSectionCoord is x >> 4, so x = -1 gives chunk -1 and x = 16 gives chunk 1.
		return SectionPos.blockToSectionCoord(pos.getX()) == chunkPos.x()
				&& SectionPos.blockToSectionCoord(pos.getZ()) == chunkPos.z();
	}
}
