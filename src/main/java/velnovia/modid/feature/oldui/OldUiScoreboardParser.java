/*
 * Turns the client's current sidebar objective into five display strings. parse reads every score
 * entry for the objective from the loaded level's scoreboard and sorts the entries by score,
 * highest first. Each entry is rendered to plain text by lineText, sorted into a kind by classify,
 * and reduced to a value by extractValue. Only the first value of each kind is kept. Kinds that
 * are never found, a null objective and a missing level all give the MISSING marker of
 * OldUiScoreboardStats.
 */
package velnovia.modid.feature.oldui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerScoreEntry;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Reads vanilla sidebar scoreboard lines and maps them to money, shards, kills, deaths, playtime.
 */
public final class OldUiScoreboardParser {
   /**
    * Alternatives are tried left to right at each position: a number with a k/m/b suffix such as
    * "1.5 M", a day/hour/minute duration such as "3d 4h", or a bare number with dots and commas.
    */
   private static final Pattern VALUE_TOKEN = Pattern.compile("([\\d.,]+\\s*[kmbKMB]|[\\d]+\\s*[dhm]\\s*(?:[\\d]+\\s*[hm]?)?|[\\d.,]+)");

   private OldUiScoreboardParser() {
   }

   public static OldUiScoreboardStats parse(Objective objective) {
      if (objective == null) {
         return OldUiScoreboardStats.empty();
      } else {
         Minecraft mc = Minecraft.getInstance();
         if (mc.level == null) {
            return OldUiScoreboardStats.empty();
         } else {
            Scoreboard board = mc.level.getScoreboard();
            // Holds at most one value per kind; the containsKey check below lets the first
            // matching line win over later lines of the same kind.
            Map<StatKind, String> found = new EnumMap<>(StatKind.class);
            List<PlayerScoreEntry> entries = new ArrayList<>(board.listPlayerScores(objective));
            // Highest score first matches the sidebar's top-to-bottom order, so upper lines take
            // precedence.
            entries.sort(Comparator.comparingInt(PlayerScoreEntry::value).reversed());

            for (PlayerScoreEntry entry : entries) {
               String line = lineText(board, entry);
               if (!line.isBlank()) {
                  StatKind kind = classify(line);
                  if (kind != null && !found.containsKey(kind)) {
                     String value = extractValue(line, kind);
                     // A classified line whose value can't be extracted still claims its kind as
                     // MISSING, so a lower line of the same kind cannot fill it in.
                     found.put(kind, value != null && !value.isBlank() ? value : OldUiScoreboardStats.MISSING);
                  }
               }
            }

            return new OldUiScoreboardStats(
               found.getOrDefault(StatKind.MONEY, OldUiScoreboardStats.MISSING),
               found.getOrDefault(StatKind.SHARDS, OldUiScoreboardStats.MISSING),
               found.getOrDefault(StatKind.KILLS, OldUiScoreboardStats.MISSING),
               found.getOrDefault(StatKind.DEATHS, OldUiScoreboardStats.MISSING),
               found.getOrDefault(StatKind.PLAYTIME, OldUiScoreboardStats.MISSING)
            );
         }
      }
   }

   /**
    * Uses the entry's own display component when it has non-blank text; otherwise uses the holder
    * name wrapped in its team's prefix and suffix, since sidebars often carry their visible text
    * there.
    */
   private static String lineText(Scoreboard board, PlayerScoreEntry entry) {
      Component display = entry.display();
      if (display != null) {
         String text = plainText(display);
         if (!text.isBlank()) {
            return text;
         }
      }

      String holderName = entry.owner();
      PlayerTeam team = board.getPlayersTeam(holderName);
      return team != null ? plainText(PlayerTeam.formatNameForTeam(team, Component.literal(holderName))) : holderName;
   }

   private static String plainText(Component component) {
      // Non-breaking spaces become ordinary spaces because neither trim nor the "\\s" patterns
      // treat them as whitespace.
      return component == null ? "" : component.getString().replace('\u00a0', ' ').trim();
   }

   /**
    * Tests run in a fixed priority order, so a line that fits several kinds gets the first:
    * exclusions, money, shards, kills, deaths, playtime. Keyword tests use the lowercased line,
    * and symbol tests use the raw line.
    */
   private static StatKind classify(String rawLine) {
      String line = rawLine.toLowerCase(Locale.ROOT);
      if (line.contains("keyall") || line.contains("team") || line.contains("region") || line.contains("ping")
         || line.contains("eu central")
         || line.contains("eu ")
         || line.contains("na east")
         || line.contains("na ")) {
         return null;
      } else if (line.contains("money") || line.contains("balance") || rawLine.contains("$") || rawLine.contains("€")) {
         return StatKind.MONEY;
      } else if (line.contains("shard") || rawLine.contains("★") || rawLine.contains("✦") || rawLine.contains("◆")) {
         return StatKind.SHARDS;
      } else if (rawLine.contains("⚔") || rawLine.contains("🗡") || line.contains("kill") && !line.matches(".*\\bskills?\\b.*")) {
         return StatKind.KILLS;
      } else if (line.contains("death") || rawLine.contains("☠") || line.contains("died")) {
         return StatKind.DEATHS;
      } else {
         // Apart from keywords and symbols, any digits followed by d, h or m count as playtime
         // unless "key" appears, so a bare "5h 20m" line becomes PLAYTIME.
         return line.contains("playtime") || line.contains("play time") || rawLine.contains("⌛") || rawLine.contains("⌚") || TIMEISH.matcher(line).find() && !line.contains("key")
            ? StatKind.PLAYTIME
            : null;
      }
   }

   private static final Pattern TIMEISH = Pattern.compile("\\d+\\s*[dhm]");

   /**
    * Worked example: "Money: $1.5M" becomes "$1.5M" after the colon, stays the same after label
    * removal, becomes "1.5M" once the symbols are stripped, and VALUE_TOKEN returns "1.5M".
    */
   private static String extractValue(String rawLine, StatKind kind) {
      String line = rawLine;
      // Text after the colon is taken only when something follows, so "Money:"
      // alone keeps the whole line.
      int colon = rawLine.indexOf(':');
      if (colon >= 0 && colon < rawLine.length() - 1) {
         line = rawLine.substring(colon + 1).trim();
      }

      // Labels are replaced by a space rather than deleted, so digits on either side of a label
      // stay separate tokens.
      line = line.replaceAll("(?i)(money|balance|shards?|kills?|deaths?|play\\s*time)\\s*", " ").trim();
      line = line.replace("$", "")
         .replace("€", "")
         .replace("★", "")
         .replace("✦", "")
         .replace("◆", "")
         .replace("⚔", "")
         .replace("🗡", "")
         .replace("☠", "")
         .replace("⌛", "")
         .replace("⌚", "")
         .trim();
      if (kind == StatKind.PLAYTIME) {
         // Example: "2 d 5 h" matches whole. Squeezing out whitespace gives "2d5h", the d and h
         // replacements give "2d 5h ", and trim returns "2d 5h".
         Matcher time = Pattern.compile("(\\d+\\s*d\\s*\\d*\\s*h?|\\d+\\s*h\\s*\\d*\\s*m?|\\d+\\s*m)").matcher(line);
         if (time.find()) {
            return time.group(1).replaceAll("\\s+", "").replace("d", "d ").replace("h", "h ").replace("m", "m").trim();
         }
      }

      Matcher m = VALUE_TOKEN.matcher(line);
      String best = null;

      // The last token on the line wins, with inner spaces removed, so "3 / 10" yields "10" and
      // "1.5 k" yields "1.5k".
      while (m.find()) {
         best = m.group(1).replace(" ", "");
      }

      return best;
   }

   private enum StatKind {
      MONEY,
      SHARDS,
      KILLS,
      DEATHS,
      PLAYTIME
   }
}
