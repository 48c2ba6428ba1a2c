/*
 * Extracts count-and-label lines from an item's lore, keeping only labels that fit the given
 * spawner kind. Lines are scanned top to bottom, blank lines are skipped, and scanning stops at
 * the first N% filled line. An empty result is reported as an empty Optional, so callers treat no
 * matching lines the same as no lore.
 */
package velnovia.modid.feature.spawnerhud;

import velnovia.modid.util.SmallCapsConverter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;

/**
 * Parses resource counts from the lore of the spawner GUI summary item (slot {@value
 * SpawnerHudState#SUMMARY_SLOT}), reading the lines above the {@code filled} line.
 */
public final class SpawnerLoreParser {

	public record ResourceLine(String label, BigDecimal count) {
	}

	/**
	 * {@code 5480 Beef} — leading integer count, remainder is the display label.
	 */
	private static final Pattern COUNT_LABEL_LINE =
			Pattern.compile("^\\s*(\\d+)\\s+(.+?)\\s*$");

	/**
	 * Case-insensitive and unanchored, so any line containing a percentage followed by filled ends
	 * the scan.
	 */
	private static final Pattern FILLED_LINE =
			Pattern.compile("(?i).*\\d+%\\s*filled.*");

	private SpawnerLoreParser() {
	}

	public static Optional<List<ResourceLine>> tryParse(
			SpawnerKind kind,
			ItemStack summaryItem) {
		if (summaryItem == null || summaryItem.isEmpty()) {
			return Optional.empty();
		}

		ItemLore lore = summaryItem.get(DataComponents.LORE);
		if (lore == null || lore.lines().isEmpty()) {
			return Optional.empty();
		}

		List<ResourceLine> matched =
				new ArrayList<>();

		for (Component line : lore.lines()) {
			String plain =
					line.getString().replace('\u00a0', ' ').trim();
			if (plain.isEmpty()) {
				continue;
			}
			if (FILLED_LINE.matcher(plain).matches()) {
				break;
			}

			// Only plain digit counts match: 5480 Bone passes, while 1,234 Bone fails because the
			// comma ends the digits before the required space.
			Matcher m = COUNT_LABEL_LINE.matcher(plain);
			if (!m.matches()) {
				continue;
			}

			final BigDecimal n;
			try {
				n = new BigDecimal(m.group(1));
			} catch (NumberFormatException ex) {
				continue;
			}

			String label =
					m.group(2).trim();
			// The label is normalized only for matching; the stored label keeps its lore spelling
			// and case.
			String labelNorm =
					SmallCapsConverter.normalize(label).toLowerCase(Locale.ROOT);

			if (!labelMatches(kind, labelNorm)) {
				continue;
			}

			matched.add(new ResourceLine(label, n));
		}

		if (matched.isEmpty()) {
			return Optional.empty();
		}
		return Optional.of(matched);
	}

	/**
	 * Substring tests on the normalized label: for SKELETON both bone and tipped arrow qualify,
	 * while ZOMBIE needs both rotten and flesh.
	 */
	private static boolean labelMatches(
			SpawnerKind kind,
			String labelNorm) {
		return switch (kind) {
			case COW ->
					labelNorm.contains("beef");
			case PIG ->
					labelNorm.contains("porkchop");
			case ZOMBIE ->
					labelNorm.contains("rotten") && labelNorm.contains("flesh");
			case ZOMBIE_PIGLIN ->
					(labelNorm.contains("rotten") && labelNorm.contains("flesh"))
							|| (labelNorm.contains("gold")
									&& labelNorm.contains("nugget"));
			case SPIDER ->
					labelNorm.contains("string")
							|| (labelNorm.contains("spider") && labelNorm.contains("eye"));
			case SKELETON ->
					labelNorm.contains("arrow") || labelNorm.contains("bone");
			case CREEPER ->
					labelNorm.contains("gunpowder");
			case BLAZE ->
					labelNorm.contains("blaze") && labelNorm.contains("powder");
			case IRON_GOLEM ->
					labelNorm.contains("iron") && labelNorm.contains("ingot");
		};
	}
}
