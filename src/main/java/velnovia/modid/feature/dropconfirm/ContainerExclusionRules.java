/*
 * Decides whether a slot in a menu is exempt by matching the menu's normalized title against a
 * fixed list of regular expressions, each paired with an inclusive slot range. The list is built
 * once when the class loads and then frozen. isExempt walks it in order and returns true at the
 * first rule whose title pattern and slot range both accept the input.
 */
package velnovia.modid.feature.dropconfirm;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Explicit menu exemptions: a normalized menu title pattern plus the slot range it covers.
 */
public final class ContainerExclusionRules {
	/**
	 * The regex is compiled once at construction, so each lookup reuses the Pattern. The
	 * constructor is private, so only build creates rules.
	 */
	public static final class Rule {
		public final Pattern titlePattern;
		public final int minSlot;
		public final int maxSlot;
		public final String description;

		private Rule(String regex, int minSlot, int maxSlot, String description) {
			this.titlePattern = Pattern.compile(regex);
			this.minSlot = minSlot;
			this.maxSlot = maxSlot;
			this.description = description;
		}

		/**
		 * Uses matches(), so the whole title must fit the pattern, not just a substring. The
		 * patterns carry no case-insensitive flag and are written in lowercase, so "Shop" does not
		 * match "^shop$" while "shop" does.
		 */
		public boolean matchesTitle(String normalizedTitle) {
			return titlePattern.matcher(normalizedTitle).matches();
		}

		/**
		 * Both bounds are inclusive: with minSlot 0 and maxSlot 53 the range holds 54 slots, so
		 * slot 53 is exempt and slot 54 is not.
		 */
		public boolean matchesSlot(int slot) {
			return slot >= minSlot && slot <= maxSlot;
		}
	}

	/**
	 * Built during class initialization; every lookup shares this one unmodifiable list.
	 */
	private static final List<Rule> RULES = build();

	private ContainerExclusionRules() {
	}

	/**
	 * Null or empty titles are never exempt. Example: title "auction (page 3)" with slot 10 fits
	 * the first rule's pattern and lies within 0..53, so the result is true; the same title with
	 * slot 60 fails every rule and returns false.
	 */
	public static boolean isExempt(String normalizedTitle, int slot) {
		if (normalizedTitle == null || normalizedTitle.isEmpty()) {
			return false;
		}
		for (Rule rule : RULES) {
			if (rule.matchesTitle(normalizedTitle) && rule.matchesSlot(slot)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the same unmodifiable list, so callers can read the rules but cannot add or remove
	 * any.
	 */
	public static List<Rule> rules() {
		return RULES;
	}

	private static List<Rule> build() {
		List<Rule> rules = new ArrayList<>();
		rules.add(new Rule("^auction\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Auction page"));
		rules.add(new Rule("^auction\\s*->\\s*your items\\s*$", 0, 26, "Auction -> Your Items"));
		rules.add(new Rule("^insert\\s+itemm?\\s*$", 0, 4, "Insert Item"));
		rules.add(new Rule("^confirm\\s+listing\\s*$", 0, 26, "Confirm Listing"));
		rules.add(new Rule("^transactions\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Transactions page"));
		rules.add(new Rule("^leaderboards\\s*$", 0, 26, "Leaderboards"));
		rules.add(new Rule("^most mobs killed\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Most Mobs Killed page"));
		rules.add(new Rule("^blocks broken\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Blocks Broken page"));
		rules.add(new Rule("^most blocks placed\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Most Blocks Placed page"));
		// This pattern also accepts the word page split as "pag e", e.g. "most playtime (pag e
		// 2)".
		rules.add(new Rule("^most playtime\\s*\\(\\s*(?:page|pag\\s+e)\\s+\\d+\\s*\\)\\s*$", 0, 53, "Most Playtime page"));
		rules.add(new Rule("^most deaths\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Most Deaths page"));
		rules.add(new Rule("^most money\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Most Money page"));
		rules.add(new Rule("^billford\\s*$", 0, 53, "Billford"));
		rules.add(new Rule("^bounties\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Bounties page"));
		// The .+ needs at least one character after the dash, so a bare "create duel -" is not
		// exempt.
		rules.add(new Rule("^create duel\\s*-\\s*.+\\s*$", 0, 26, "Create Duel"));
		rules.add(new Rule("^homes$", 0, 35, "Homes"));
		rules.add(new Rule("^afk areas$", 0, 53, "AFK Areas"));
		rules.add(new Rule("^server info$", 0, 26, "Server Info"));
		rules.add(new Rule("^media rank$", 0, 26, "Media Rank"));
		rules.add(new Rule("^orders\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Orders page"));
		rules.add(new Rule("^orders\\s*->\\s*confirm delivery\\s*$", 0, 26, "Orders -> Confirm Delivery"));
		rules.add(new Rule("^orders\\s*->\\s*your orders\\s*$", 0, 26, "Orders -> Your Orders"));
		rules.add(new Rule("^orders\\s*->\\s*edit order\\s*$", 0, 26, "Orders -> Edit Order"));
		rules.add(new Rule("^random teleport$", 0, 26, "Random Teleport"));
		rules.add(new Rule("^sell history\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Sell History page"));
		rules.add(new Rule("^crops progress$", 0, 53, "Crops Progress"));
		rules.add(new Rule("^ores progress$", 0, 53, "Ores Progress"));
		rules.add(new Rule("^mob drops progress$", 0, 53, "Mob Drops Progress"));
		rules.add(new Rule("^natural items progress$", 0, 53, "Natural Items Progress"));
		rules.add(new Rule("^armor and tools progress$", 0, 53, "Armor and Tools Progress"));
		rules.add(new Rule("^fish progress$", 0, 53, "Fish Progress"));
		rules.add(new Rule("^enchanted books progress$", 0, 53, "Enchanted Books Progress"));
		rules.add(new Rule("^potions progress$", 0, 53, "Potions Progress"));
		rules.add(new Rule("^blocks progress$", 0, 53, "Blocks Progress"));
		rules.add(new Rule("^settings$", 0, 35, "Settings"));
		rules.add(new Rule("^shop$", 0, 26, "Shop"));
		rules.add(new Rule("^shop\\s*-\\s*.+\\s*$", 0, 26, "Shop sub-menu"));
		rules.add(new Rule("^buying\\s+.+\\s*$", 0, 26, "Buying"));
		rules.add(new Rule("^team\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Team page"));
		rules.add(new Rule("^item prices\\s*\\(\\s*page\\s+\\d+\\s*\\)\\s*$", 0, 53, "Item Prices page"));
		// List.copyOf gives an unmodifiable copy, so the result cannot change after
		// initialization.
		return List.copyOf(rules);
	}
}
