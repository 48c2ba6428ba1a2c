/*
 * Keeps a baseline of block states for each dimension and chunk, taken from chunk packets and
 * local snapshots, and checks the player's breaks and placements against it through
 * BaseCoverupState. It posts a restored/total count in chat whenever the counts change. On each
 * tick it drops baseline chunks that have left range, snapshots new chunks near the player, and
 * then retries placements queued by onClientBlockPlaced. Packet hooks refresh the baseline and the
 * tracked positions. The break hook saves the pre-break state before the block turns to air, so a
 * later placement has a target. All of this state lives in static fields shared by every hook.
 */
package velnovia.modid.feature.basecoverup;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.BaseCoverupConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.mixin.client.ChatComponentInvoker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;

import org.jspecify.annotations.Nullable;

/**
 * Client-only base-building aid: tracks restoration of blocks to a
 * packet-seeded baseline and announces progress in chat.
 */
public final class BaseCoverupManager {
    private static final int COLOR_LABEL = 0xAAAAAA;
    private static final int COLOR_COUNT = 0x00FC88;
    /**
     * Caps how many chunks syncSimulationScope snapshots in one tick, which spreads the work over
     * several ticks when the player enters a new area; with radius 8 the square holds 17×17 = 289
     * chunks, so a full fill takes at least 73 ticks.
     */
    private static final int CHUNK_SNAPSHOTS_PER_TICK = 4;
    private static final BaseCoverupBaseline BASELINE = new BaseCoverupBaseline();
    /**
     * A queued placement starts at 5 and is re-queued with one less each tick until it reaches 1,
     * so it is evaluated on at most 5 ticks.
     */
    private static final int PLACE_SETTLE_TICKS = 5;

    /**
     * The position is stored immutable, and ticksLeft counts the evaluations the placement has
     * left, including the current one.
     */
    private record DeferredPlacement(BlockPos pos, int ticksLeft) {}

    private static final List<DeferredPlacement> DEFERRED_PLACEMENTS = new ArrayList<>();
    private static boolean wasEnabled;
    /**
     * The -1 sentinels differ from any non-negative count, so after a reset the next announcement
     * posts even when the counts have not changed.
     */
    private static int lastAnnouncedRestored = -1;
    private static int lastAnnouncedPending = -1;

    private BaseCoverupManager() {}

    /**
     * Wipes the baseline, the pending restoration state and the placement queue together, so no
     * stale position from the old data survives.
     */
    public static void clearAll() {
        BASELINE.clear();
        BaseCoverupState.clearPending();
        DEFERRED_PLACEMENTS.clear();
        wasEnabled = false;
        resetProgressAnnouncements();
    }

    /**
     * Unlike clearAll, this keeps the baseline and pending state and only forces the next progress
     * line to be posted.
     */
    public static void onWorldJoin() {
        wasEnabled = false;
        resetProgressAnnouncements();
    }

    public static void tick(Minecraft client) {
        BaseCoverupConfig cfg = ConfigManager.get().baseCoverup;
        // Disabling drops queued placements but keeps the baseline; clearing wasEnabled makes
        // re-enabling reset the announcement sentinels.
        if (!cfg.enabled) {
            wasEnabled = false;
            DEFERRED_PLACEMENTS.clear();
            return;
        }
        if (!(client.level instanceof ClientLevel level) || client.player == null) {
            return;
        }
        // On the first enabled tick with a level and player, the sentinels are reset so the
        // current counts get reported again.
        if (!wasEnabled) {
            wasEnabled = true;
            resetProgressAnnouncements();
        }
        // The scope sync runs first so that chunks snapshotted this tick already pass the hasChunk
        // check in processDeferredPlacements.
        syncSimulationScope(client, level);
        processDeferredPlacements(client, level);
    }

    public static void onLevelChunkLoaded(ClientboundLevelChunkWithLightPacket packet) {
        if (!ConfigManager.get().baseCoverup.enabled) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) {
            return;
        }
        LevelChunk chunk = level.getChunk(packet.getX(), packet.getZ());
        if (chunk == null || chunk.isEmpty()) {
            return;
        }
        String dimensionId = level.dimension().identifier().toString();
        ChunkPos chunkPos = new ChunkPos(packet.getX(), packet.getZ());
        // The fresh packet contents replace this chunk's baseline. The mined baselines are
        // reapplied afterwards so the resnapshot does not overwrite them.
        BASELINE.resnapshotChunk(level, chunk);
        BaseCoverupState.reapplyMinedBaselines(BASELINE, level, dimensionId, chunkPos);
        // Chat is updated only when the refresh reports that a tracked position in this chunk
        // changed.
        if (BaseCoverupState.refreshUnminedTrackedInChunk(level, dimensionId, chunkPos,
                pos -> BASELINE.get(dimensionId, pos))) {
            announceProgressIfChanged(mc);
        }
    }

    public static void onSectionBlocksUpdate(ClientboundSectionBlocksUpdatePacket packet) {
        if (!ConfigManager.get().baseCoverup.enabled) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) {
            return;
        }
        String dimensionId = level.dimension().identifier().toString();
        // A one-element array lets the lambda record a change, since it cannot assign a captured
        // local.
        boolean[] changed = {false};
        packet.runUpdates((pos, state) -> {
            // Only ore states in a section update touch the baseline; every other block change in
            // the packet is ignored.
            if (!BaseCoverupBlockCategories.isOre(state)) {
                return;
            }
            // A mined baseline takes precedence over packet updates.
            if (BaseCoverupState.hasMinedBaseline(dimensionId, pos)) {
                return;
            }
            BASELINE.setBlock(level, dimensionId, pos, state);
            if (BaseCoverupState.refreshTrackedPosition(level, dimensionId, pos, state)) {
                changed[0] = true;
            }
        });
        if (changed[0]) {
            announceProgressIfChanged(mc);
        }
    }

    /** Captures the pre-break state before the local break writes air. */
    public static void onClientBlockAboutToBreak(BlockPos pos) {
        if (!ConfigManager.get().baseCoverup.enabled) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level) || mc.player == null) {
            return;
        }
        // Only the block under the crosshair counts, so blocks broken as a side effect of that
        // break are not seeded.
        if (!isDirectBreakTarget(mc, pos)) {
            return;
        }
        if (!BaseCoverupSimulationScope.isBlockInSimulation(level, mc, pos)) {
            return;
        }
        String dimensionId = level.dimension().identifier().toString();
        BlockState packetBaseline = BASELINE.get(dimensionId, pos);
        // If the packet baseline is air there is nothing to restore, so no mined baseline is
        // recorded.
        if (packetBaseline != null && packetBaseline.isAir()) {
            return;
        }
        // Read here, before the local break writes air, because after the break this position
        // would only show air.
        BlockState preBreak = level.getBlockState(pos);
        if (preBreak.isAir()) {
            return;
        }
        BaseCoverupState.seedMinedBaseline(dimensionId, pos, preBreak);
    }

    public static void onClientBlockBroken(BlockPos pos) {
        // Breaks are reconciled right away, while placements are queued and retried over several
        // ticks.
        applyClientChange(pos, false);
    }

    public static void onClientBlockPlaced(BlockPos pos) {
        if (!ConfigManager.get().baseCoverup.enabled) {
            return;
        }
        // The position is copied with immutable() because the caller's position object may be a
        // mutable one reused later.
        DEFERRED_PLACEMENTS.add(new DeferredPlacement(pos.immutable(), PLACE_SETTLE_TICKS));
    }

    private static void applyClientChange(BlockPos pos, boolean isPlacement) {
        if (!ConfigManager.get().baseCoverup.enabled) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level) || mc.player == null) {
            return;
        }
        if (!BaseCoverupSimulationScope.isBlockInSimulation(level, mc, pos)) {
            return;
        }
        if (!isPlacement && !isDirectBreakTarget(mc, pos)) {
            return;
        }
        String dimensionId = level.dimension().identifier().toString();
        ChunkPos chunkPos = ChunkPos.containing(pos);
        // Without a baseline for the chunk there is nothing to compare against, so the change is
        // ignored.
        if (!BASELINE.hasChunk(dimensionId, chunkPos)) {
            return;
        }
        BlockState current = level.getBlockState(pos);
        BlockState packetBaseline = BASELINE.get(dimensionId, pos);
        // A null restoration target means the position is not tracked, so reconcile is not called.
        if (BaseCoverupState.restorationTarget(dimensionId, pos, packetBaseline) == null) {
            return;
        }
        BaseCoverupState.ChangeResult result = BaseCoverupState.reconcile(dimensionId, pos, current, packetBaseline, isPlacement);
        emitResult(mc, result);
    }

    private static void emitResult(Minecraft mc, BaseCoverupState.ChangeResult result) {
        // RESTORED announces through playCorrectPlaceSound, WRONG_PLACE adds the refusal sound,
        // and any other result stays silent.
        switch (result) {
            case RESTORED -> {
                playCorrectPlaceSound(mc);
            }
            case WRONG_PLACE -> {
                playWrongPlaceSound(mc);
                announceProgressIfChanged(mc);
            }
            case PROGRESS_CHANGED -> {
                announceProgressIfChanged(mc);
            }
            default -> {}
        }
    }

    private static void processDeferredPlacements(Minecraft mc, ClientLevel level) {
        if (DEFERRED_PLACEMENTS.isEmpty()) {
            return;
        }
        String dimensionId = level.dimension().identifier().toString();
        // The queue is copied and then cleared, so entries re-queued in this loop go into the list
        // for the next tick instead of being iterated again now.
        List<DeferredPlacement> batch = new ArrayList<>(DEFERRED_PLACEMENTS);
        DEFERRED_PLACEMENTS.clear();
        for (DeferredPlacement placement : batch) {
            BlockPos pos = placement.pos();
            // A placement that has left range is dropped for good, with no retry.
            if (!BaseCoverupSimulationScope.isBlockInSimulation(level, mc, pos)) {
                continue;
            }
            ChunkPos chunkPos = ChunkPos.containing(pos);
            // True on the final evaluation, when ticksLeft is 1; earlier failures re-queue the
            // entry with ticksLeft - 1.
            boolean lastAttempt = placement.ticksLeft() <= 1;
            if (!BASELINE.hasChunk(dimensionId, chunkPos)) {
                if (!lastAttempt) {
                    DEFERRED_PLACEMENTS.add(new DeferredPlacement(pos, placement.ticksLeft() - 1));
                }
                continue;
            }
            if (BaseCoverupState.restorationTarget(dimensionId, pos, BASELINE.get(dimensionId, pos)) == null) {
                if (!lastAttempt) {
                    DEFERRED_PLACEMENTS.add(new DeferredPlacement(pos, placement.ticksLeft() - 1));
                }
                continue;
            }
            BlockState current = level.getBlockState(pos);
            BlockState packetBaseline = BASELINE.get(dimensionId, pos);
            BaseCoverupState.ChangeResult result = BaseCoverupState.tryPlaceRestore(dimensionId, pos, current, packetBaseline);
            if (result == BaseCoverupState.ChangeResult.RESTORED) {
                playCorrectPlaceSound(mc);
            } else if (lastAttempt) {
                emitResult(mc, BaseCoverupState.reconcile(dimensionId, pos, current, packetBaseline, true));
            } else {
                DEFERRED_PLACEMENTS.add(new DeferredPlacement(pos, placement.ticksLeft() - 1));
            }
        }
    }

    private static void playCorrectPlaceSound(Minecraft client) {
        client.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_PLING.value(), 1.2F)
        );
        // Each correct placement also tries to update the chat count.
        announceProgressIfChanged(client);
    }

    private static void playWrongPlaceSound(Minecraft client) {
        client.getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.VILLAGER_NO, 1.0F)
        );
    }

    private static boolean isDirectBreakTarget(Minecraft mc, BlockPos pos) {
        // When the crosshair is on an entity or on nothing, there is no block hit and the check
        // fails.
        BlockPos targeted = getPlayerTargetedBlockPos(mc);
        return targeted != null && targeted.equals(pos);
    }

    private static @Nullable BlockPos getPlayerTargetedBlockPos(Minecraft mc) {
        if (mc.hitResult instanceof BlockHitResult blockHit) {
            return blockHit.getBlockPos();
        }
        return null;
    }

    private static void syncSimulationScope(Minecraft client, ClientLevel level) {
        String dimensionId = level.dimension().identifier().toString();
        ChunkPos center = client.player.chunkPosition();
        int radius = BaseCoverupSimulationScope.effectiveRadius(level, client);

        Set<ChunkPos> tracked = BASELINE.trackedChunkPositions(dimensionId);
        // Chunks outside the current radius are removed from both the baseline and the state, so
        // their tracked positions leave the counts.
        for (ChunkPos chunkPos : tracked) {
            if (!BaseCoverupSimulationScope.isChunkWithinRadius(center, chunkPos, radius)) {
                BASELINE.forgetChunk(dimensionId, chunkPos);
                BaseCoverupState.dropChunk(dimensionId, chunkPos);
            }
        }

        int snapshots = 0;
        // Scans the square row by row from the corner (-radius, -radius) and stops after 4 new
        // snapshots; chunks that are already known, missing or empty are skipped without counting
        // toward the cap.
        for (int dx = -radius; dx <= radius && snapshots < CHUNK_SNAPSHOTS_PER_TICK; dx++) {
            for (int dz = -radius; dz <= radius && snapshots < CHUNK_SNAPSHOTS_PER_TICK; dz++) {
                ChunkPos chunkPos = new ChunkPos(center.x() + dx, center.z() + dz);
                if (BASELINE.hasChunk(dimensionId, chunkPos)) {
                    continue;
                }
                LevelChunk chunk = level.getChunk(chunkPos.x(), chunkPos.z());
                if (chunk == null || chunk.isEmpty()) {
                    continue;
                }
                BASELINE.snapshotChunk(level, chunk);
                snapshots++;
            }
        }
    }

    public static void announceProgressIfChanged(Minecraft client) {
        int restored = BaseCoverupState.restoredCount();
        int pending = BaseCoverupState.pendingCount();
        // Nothing is posted when both counts match the last announced pair.
        if (restored == lastAnnouncedRestored && pending == lastAnnouncedPending) {
            return;
        }
        // The sentinels are updated before the total check, so a zero total still uses up this
        // change and nothing is posted for it later.
        lastAnnouncedRestored = restored;
        lastAnnouncedPending = pending;
        int total = BaseCoverupState.totalTrackedCount();
        if (total <= 0) {
            return;
        }
        postChat(client, buildProgressMessage(restored, total));
    }

    public static void resetProgressAnnouncements() {
        lastAnnouncedRestored = -1;
        lastAnnouncedPending = -1;
    }

    /**
     * Builds for example "3/10 blocks placed", with both numbers in COLOR_COUNT and the slash and
     * label in COLOR_LABEL.
     */
    private static Component buildProgressMessage(int restored, int total) {
        MutableComponent out = Component.literal(String.valueOf(restored))
                .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_COUNT)));
        out.append(Component.literal("/").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_LABEL))));
        out.append(Component.literal(String.valueOf(total)).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_COUNT))));
        out.append(Component.literal(" blocks placed").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(COLOR_LABEL))));
        return out;
    }

    private static void postChat(Minecraft client, Component message) {
        if (client.gui == null) {
            return;
        }
        // Each message gets a fresh random 256-byte MessageSignature before it is added as a
        // client system message.
        byte[] bytes = new byte[256];
        ThreadLocalRandom.current().nextBytes(bytes);
        ((ChatComponentInvoker) McCompat.chat(client)).velnovia$addMessage(
                message,
                new MessageSignature(bytes),
                GuiMessageSource.SYSTEM_CLIENT,
                GuiMessageTag.system()
        );
    }
}
