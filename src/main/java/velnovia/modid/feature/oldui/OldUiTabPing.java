/*
 * Caches the ping shown in the tab-list footer. onTabList takes the first "<number> ms" in the
 * footer's plain text and stores it, and getPingMs reads it back. The value -1 stands for no
 * footer, no match, or a number too large for an int; reset restores -1.
 */
package velnovia.modid.feature.oldui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class OldUiTabPing {
   /**
    * Case-insensitive, so "MS" also matches; the first number before "ms" is taken.
    */
   private static final Pattern PING_MS = Pattern.compile("(\\d+)\\s*ms", Pattern.CASE_INSENSITIVE);
   /**
    * volatile, so a value stored when a footer arrives is visible to readers on other threads.
    */
   private static volatile int cachedPingMs = -1;

   private OldUiTabPing() {
   }

   public static void onTabList(Component footer) {
      cachedPingMs = parseFooter(footer);
   }

   public static int getPingMs() {
      return cachedPingMs;
   }

   public static void reset() {
      cachedPingMs = -1;
   }

   private static int parseFooter(Component footer) {
      if (footer == null) {
         return -1;
      } else {
         Matcher matcher = PING_MS.matcher(footer.getString());
         if (!matcher.find()) {
            return -1;
         } else {
            try {
               return Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException ignored) {
               return -1;
            }
         }
      }
   }
}
