/*
 * Keeps deep copies of chunk sections as a terrain baseline, so lookups see the blocks as they
 * were when captured, apart from edits written through setBlock. Whole chunks enter through
 * snapshotChunk or resnapshotChunk, and the latter first drops the entire column. setBlock copies
 * a single live section on demand before changing it. Column queries and forgetChunk scan every
 * stored key, so their cost grows with the total number of sections.
 */
package velnovia.modid.feature.basecoverup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.jspecify.annotations.Nullable;

/**
 * Snapshot of terrain per world section, keyed by dimension id and section position.
 */
public final class BaseCoverupBaseline {

	/**
	 * The section position is stored as its packed long so keys compare by value, and the
	 * dimension id keeps equal coordinates in different dimensions apart.
	 */
	private record SectionKey(String dimensionId, long sectionPos) {

		static SectionKey of(String dimensionId, SectionPos sectionPos) {
			return new SectionKey(dimensionId, sectionPos.asLong());
		}
	}

	private final Map<SectionKey, LevelChunkSection> sections = new HashMap<>();

	public void clear() {
		sections.clear();
	}

	/**
	 * Drops any tracked sections for this chunk column, then copies the current chunk into the baseline.
	 */
	public void resnapshotChunk(ClientLevel level, LevelChunk chunk) {
		// An empty chunk leaves the baseline unchanged, including any old sections for that
		// column.
		if (chunk.isEmpty()) {
			return;
		}
		String dimensionId = level.dimension().identifier().toString();
		// Forgetting first matters because copying only overwrites sections present in the new
		// chunk; a section that is now null would otherwise keep its old copy.
		forgetChunk(dimensionId, chunk.getPos());
		copySectionsFromChunk(level, chunk);
	}

	public void snapshotChunk(ClientLevel level, LevelChunk chunk) {
		if (chunk.isEmpty()) {
			return;
		}
		// Unlike resnapshotChunk, stored sections that this chunk lacks are kept, while present
		// ones are overwritten.
		copySectionsFromChunk(level, chunk);
	}

	/** Deep-copies all non-null sections from a loaded chunk into {@link #sections}. */
	private void copySectionsFromChunk(ClientLevel level, LevelChunk chunk) {
		String dimensionId = level.dimension().identifier().toString();
		ChunkPos chunkPos = chunk.getPos();
		LevelChunkSection[] chunkSections = chunk.getSections();
		for (int sectionIndex = 0; sectionIndex < chunkSections.length; sectionIndex++) {
			LevelChunkSection section = chunkSections[sectionIndex];
			if (section == null) {
				continue;
			}
			// The Y comes from the chunk because array index 0 is the lowest section of the level,
			// not section Y 0.
			int sectionY = chunk.getSectionYFromSectionIndex(sectionIndex);
			SectionKey key = SectionKey.of(dimensionId, SectionPos.of(chunkPos.x(), sectionY, chunkPos.z()));
			// copy() keeps later live changes out of the baseline.
			sections.put(key, section.copy());
		}
	}

	public void setBlock(ClientLevel level, String dimensionId, BlockPos pos, BlockState state) {
		SectionKey key = SectionKey.of(dimensionId, SectionPos.of(pos));
		LevelChunkSection section = sections.get(key);
		// For an untracked section the live one is copied first, so the edit lands on a full
		// section instead of an empty one.
		if (section == null) {
			// blockToSectionCoord floors the value, so x = -1 gives chunk -1 and x = 17 gives
			// chunk 1.
			LevelChunk chunk = level.getChunk(SectionPos.blockToSectionCoord(pos.getX()), SectionPos.blockToSectionCoord(pos.getZ()));
			if (chunk.isEmpty()) {
				return;
			}
			int sectionIndex = chunk.getSectionIndex(pos.getY());
			// A Y outside the level's sections, such as above build height, is ignored.
			if (sectionIndex < 0 || sectionIndex >= chunk.getSections().length) {
				return;
			}
			LevelChunkSection live = chunk.getSection(sectionIndex);
			if (live == null) {
				return;
			}
			section = live.copy();
			sections.put(key, section);
		}
		// & 15 gives the local coordinate for negative values too: -1 & 15 = 15 and 17 & 15 = 1.
		section.setBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15, state);
	}

	public boolean hasChunk(String dimensionId, ChunkPos chunkPos) {
		// Returns true as soon as any section of the column exists in this dimension.
		for (SectionKey key : sections.keySet()) {
			if (!key.dimensionId().equals(dimensionId)) {
				continue;
			}
			SectionPos sectionPos = SectionPos.of(key.sectionPos());
			if (sectionPos.x() == chunkPos.x() && sectionPos.z() == chunkPos.z()) {
				return true;
			}
		}
		return false;
	}

	/** All chunk columns that currently have at least one baseline section for this dimension. */
	public Set<ChunkPos> trackedChunkPositions(String dimensionId) {
		Set<ChunkPos> out = new HashSet<>();
		for (SectionKey key : sections.keySet()) {
			if (!key.dimensionId().equals(dimensionId)) {
				continue;
			}
			SectionPos sectionPos = SectionPos.of(key.sectionPos());
			// Several sections of one column collapse into one ChunkPos through the set.
			out.add(new ChunkPos(sectionPos.x(), sectionPos.z()));
		}
		return out;
	}

	/** Removes every section row that belongs to this chunk column (x and z match). */
	public void forgetChunk(String dimensionId, ChunkPos chunkPos) {
		// Removal goes through the iterator so the map can be changed during the scan without a
		// ConcurrentModificationException.
		Iterator<Map.Entry<SectionKey, LevelChunkSection>> it = sections.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<SectionKey, LevelChunkSection> entry = it.next();
			SectionKey key = entry.getKey();
			if (!key.dimensionId().equals(dimensionId)) {
				continue;
			}
			SectionPos sectionPos = SectionPos.of(key.sectionPos());
			if (sectionPos.x() == chunkPos.x() && sectionPos.z() == chunkPos.z()) {
				it.remove();
			}
		}
	}

	public @Nullable BlockState get(String dimensionId, BlockPos pos) {
		// Null means the section was never captured, not that the block is air.
		LevelChunkSection section = sections.get(SectionKey.of(dimensionId, SectionPos.of(pos)));
		if (section == null) {
			return null;
		}
		return section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
	}
}
