package velnovia.modid.feature.payconfirm;

import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detects {@code /pay <player> <amount>} and chat {@code /pay ...} messages.
 */
public final class PayCommandParser {
   /**
    * Case-insensitive; the slash is optional so both command text and chat text match.
    * The amount is everything after the target.
    */
   private static final Pattern PAY = Pattern.compile("^/?pay\\s+(\\S+)\\s+(.+)$", Pattern.CASE_INSENSITIVE);

   private PayCommandParser() {
   }

   public static Optional<ParsedPay> tryParse(String raw) {
      if (raw == null) {
         return Optional.empty();
      } else {
         String t = raw.trim();
         Matcher m = PAY.matcher(t);
         if (!m.matches()) {
            return Optional.empty();
         } else {
            String targetDisplay = m.group(1).trim();
            // The lowercased target is for whitelist lookups, while the typed form is kept for
            // display.
            String target = targetDisplay.toLowerCase(Locale.ROOT);
            String amount = m.group(2).trim();
            return target.isEmpty() || amount.isEmpty()
               ? Optional.empty()
               : Optional.of(new ParsedPay(target, targetDisplay, amount));
         }
      }
   }

   /**
    * Strips one leading slash and lowercases, so "/Pay Bob 5m" and "pay bob 5m" count as the same
    * pay when confirming.
    */
   public static String normalizeSignature(String raw) {
      if (raw == null) {
         return "";
      } else {
         String s = raw.trim();
         if (s.startsWith("/")) {
            s = s.substring(1).trim();
         }

         return s.toLowerCase(Locale.ROOT);
      }
   }

   /**
    * Parsed pay target from chat/command text.
    *
    * @param targetLower name for whitelist checks
    * @param targetDisplay name as typed (for HUD)
    * @param amountToken raw amount string
    */
   public record ParsedPay(String targetLower, String targetDisplay, String amountToken) {
   }
}
