/*
 * Recolors a player's username inside a tab-list name component to gray while keeping every other
 * style attribute. grayName flattens the component into styled text runs and finds the last
 * occurrence of the username in their concatenated text. It then rebuilds the component run by
 * run, graying everything from that position to the end. A null or blank username, or one absent
 * from the text, returns the original component unchanged.
 */
package velnovia.modid.feature.oldui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

public final class OldUiTabNames {
   private OldUiTabNames() {
   }

   public static Component grayName(Component original, String username) {
      if (original != null && username != null && !username.isBlank()) {
         List<Run> runs = new ArrayList<>();
         StringBuilder full = new StringBuilder();
         // Returning an empty Optional tells visit to continue, so every piece is collected in
         // order together with its fully resolved style.
         original.visit((style, piece) -> {
            runs.add(new Run(style, piece));
            full.append(piece);
            return Optional.empty();
         }, Style.EMPTY);
         int start = full.toString().lastIndexOf(username);
         if (start < 0) {
            return original;
         } else {
            MutableComponent result = Component.empty();
            int offset = 0;

            for (Run run : runs) {
               String text = run.text();
               if (!text.isEmpty()) {
                  int runStart = offset;
                  int runEnd = offset + text.length();
                  offset = runEnd;
                  // Offsets are measured in the concatenated text; runs ending at or before the
                  // match start keep their style, runs starting at or after it turn gray.
                  if (runEnd <= start) {
                     result.append(literal(text, run.style()));
                  } else if (runStart >= start) {
                     result.append(literal(text, gray(run.style())));
                  } else {
                     // Example: the match starts at 4 and this run covers offsets 2 to 9, so split
                     // is 2; the first two characters keep their style and the rest turn gray.
                     int split = start - runStart;
                     result.append(literal(text.substring(0, split), run.style()));
                     result.append(literal(text.substring(split), gray(run.style())));
                  }
               }
            }

            return result;
         }
      } else {
         return original;
      }
   }

   private static MutableComponent literal(String text, Style style) {
      return Component.literal(text).setStyle(style);
   }

   private static Style gray(Style base) {
      return base.withColor(ChatFormatting.GRAY);
   }

   private record Run(Style style, String text) {
   }
}
