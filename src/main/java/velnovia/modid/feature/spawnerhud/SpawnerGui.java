/*
 * Maps a normalized container title to a spawner kind by testing it against an ordered list of
 * full-string regex rules; the first rule that matches decides the kind. Each rule expects a
 * count, whitespace, the mob name, and then spawner or spawners. For example, 12 iron_golem
 * spawners yields IRON_GOLEM, and 3 skeleton spawner yields SKELETON.
 */
package velnovia.modid.feature.spawnerhud;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

/**
 * Recognizes supported spawner container titles ({@code {n} {type} spawners}).
 */
public final class SpawnerGui {

	private record TitleRule(Pattern pattern, SpawnerKind kind) {
	}

	/**
	 * Built once at class load; rules are tried in list order.
	 */
	private static final List<TitleRule> RULES = buildRules();

	private SpawnerGui() {
	}

	public static boolean isSpawnerScreen(String normalizedTitle) {
		return tryParseKind(normalizedTitle).isPresent();
	}

	public static Optional<SpawnerKind> tryParseKind(String normalizedTitle) {
		// Null or empty titles yield no kind instead of throwing.
		if (normalizedTitle == null || normalizedTitle.isEmpty()) {
			return Optional.empty();
		}
		// Only outer whitespace is trimmed; inner gaps must match the patterns' whitespace runs,
		// and matching is case-sensitive against the lowercase names.
		String t = normalizedTitle.trim();

		for (TitleRule rule : RULES) {
			if (rule.pattern.matcher(t).matches()) {
				return Optional.of(rule.kind);
			}
		}
		return Optional.empty();
	}

	private static List<TitleRule> buildRules() {
		List<TitleRule> out = new ArrayList<>();
		// The optional trailing s accepts both singular and plural titles.
		String sp = "spawners?";

		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+(zombified_piglin|zombified piglin|zombie_piglin|zombie piglin|zombie_pigman|zombie pigman)\\s+"
										+ sp + "$"),
						SpawnerKind.ZOMBIE_PIGLIN));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+(iron golem|iron_golem)\\s+" + sp + "$"),
						SpawnerKind.IRON_GOLEM));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+skeleton\\s+" + sp + "$"),
						SpawnerKind.SKELETON));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+spider\\s+" + sp + "$"),
						SpawnerKind.SPIDER));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+cow\\s+" + sp + "$"),
						SpawnerKind.COW));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+pig\\s+" + sp + "$"),
						SpawnerKind.PIG));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+zombie\\s+" + sp + "$"),
						SpawnerKind.ZOMBIE));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+creeper\\s+" + sp + "$"),
						SpawnerKind.CREEPER));
		out.add(
				new TitleRule(
						Pattern.compile(
								"^\\d+\\s+blaze\\s+" + sp + "$"),
						SpawnerKind.BLAZE));
		return out;
	}
}
