package velnovia.modid.feature.oldui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Old-UI restyling of incoming system messages. Recognised line shapes, on the message's plain
 * text (a name is a Minecraft username: 3 to 16 letters, digits or underscores):
 * <ul>
 * <li>chat ({@code oldChat}): {@code [Rank] Name: text} or {@code Name: text} -- the name is
 * greyed;</li>
 * <li>private message ({@code oldPrivateMessages}): {@code Name -> Name: text} (also with
 * {@code →}, or bracketed as {@code [Name -> me] text}) and {@code From Name: text} /
 * {@code To Name: text} -- the names are greyed ("me"/"you" included).</li>
 * </ul>
 * Greying keeps every piece's other styling, as {@link OldUiTabNames} does for tab names. Any
 * other message is returned as the same object.
 */
public final class OldUiChatFormat {
   /**
    * The bracketed rank is optional, with an optional space after it. DOTALL lets a message body
    * that spans lines still match.
    */
   private static final Pattern CHAT = Pattern.compile("^(?:\\[[^\\]]+\\] ?)?([A-Za-z0-9_]{3,16}): .*", Pattern.DOTALL);
   /**
    * Names may be 2 characters here, so "me" matches. Both names are groups and both are greyed.
    * The brackets and the colon are each optional.
    */
   private static final Pattern PRIVATE_ARROW =
      Pattern.compile("^\\[?([A-Za-z0-9_]{2,16}) (?:->|→) ([A-Za-z0-9_]{2,16})\\]?:? .*", Pattern.DOTALL);
   private static final Pattern PRIVATE_FROM_TO = Pattern.compile("^(?:From|To) ([A-Za-z0-9_]{3,16}): .*", Pattern.DOTALL);

   private OldUiChatFormat() {
   }

   public static Component format(Component message, boolean oldChat, boolean oldPrivateMessages) {
      if (message == null) {
         return null;
      } else {
         List<Run> runs = new ArrayList<>();
         StringBuilder full = new StringBuilder();
         // Returning Optional.empty keeps the visit going over every piece. Run offsets add up to
         // positions in the joined text, which grayGroups relies on.
         message.visit((style, piece) -> {
            runs.add(new Run(style, piece));
            full.append(piece);
            return Optional.empty();
         }, Style.EMPTY);
         String text = full.toString();
         // The name patterns exclude spaces, so a private-message line never matches the chat shape
         // and the order of the two checks does not matter.
         if (oldPrivateMessages) {
            // The arrow form is tried first, then From/To.
            Matcher pm = PRIVATE_ARROW.matcher(text);
            if (!pm.matches()) {
               pm = PRIVATE_FROM_TO.matcher(text);
            }
            if (pm.matches()) {
               return grayGroups(runs, pm);
            }
         }

         if (oldChat) {
            Matcher chat = CHAT.matcher(text);
            if (chat.matches()) {
               return grayGroups(runs, chat);
            }
         }

         return message;
      }
   }

   /** Rebuilds the message run by run, splitting runs where a matched group starts or ends. */
   private static MutableComponent grayGroups(List<Run> runs, Matcher m) {
      MutableComponent result = Component.empty();
      int offset = 0;

      for (Run run : runs) {
         String text = run.text();
         int i = 0;

         // Example: "Steve: hi" in one run, with group 1 at 0..5, becomes "Steve" in grey followed
         // by ": hi" in the run's own style.
         while (i < text.length()) {
            boolean gray = inGroup(m, offset + i);
            int j = i + 1;

            while (j < text.length() && inGroup(m, offset + j) == gray) {
               j++;
            }

            // withColor replaces only the colour; bold, click events and the rest of the style
            // stay.
            Style style = gray ? run.style().withColor(ChatFormatting.GRAY) : run.style();
            result.append(Component.literal(text.substring(i, j)).setStyle(style));
            i = j;
         }

         offset += text.length();
      }

      return result;
   }

   /**
    * Groups are half-open [start, end) in the joined text. A group that took no part reports -1
    * for both, so it never contains an index.
    */
   private static boolean inGroup(Matcher m, int index) {
      for (int g = 1; g <= m.groupCount(); g++) {
         if (index >= m.start(g) && index < m.end(g)) {
            return true;
         }
      }

      return false;
   }

   private record Run(Style style, String text) {
   }
}
