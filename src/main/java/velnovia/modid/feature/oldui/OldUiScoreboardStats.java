/*
 * Immutable holder for the five scoreboard values as display strings, with "NaN" marking any value
 * that was not found.
 */
package velnovia.modid.feature.oldui;

public record OldUiScoreboardStats(String money, String shards, String kills, String deaths, String playtime) {
   public static final String MISSING = "NaN";

   public static OldUiScoreboardStats empty() {
      return new OldUiScoreboardStats(MISSING, MISSING, MISSING, MISSING, MISSING);
   }
}
