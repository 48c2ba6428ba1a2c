/*
 * Converts amount text to BigDecimal. parse accepts an optional sign, a decimal number and at most
 * one k/m/b/t suffix, which scales by a thousand up to a trillion; commas are ignored, and any
 * other text gives an empty Optional. parseMoneyToken also strips "$" and trailing punctuation
 * first, and describe prints a value without exponent or trailing zeros.
 */
package velnovia.modid.feature.payconfirm;

import java.math.BigDecimal;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses pay amounts in DonutSMP style, including k/m/b/t suffixes.
 */
public final class PayAmountParser {
   /**
    * Example: "2.5k" gives 2.5 × 1000 = 2500.0, which describe prints as "2500".
    */
   private static final Pattern WITH_SUFFIX = Pattern.compile("^([+-]?\\d+(?:\\.\\d+)?)\\s*([kKmMbBtT])\\s*$");
   private static final Pattern PLAIN = Pattern.compile("^([+-]?\\d+(?:\\.\\d+)?)\\s*$");

   private PayAmountParser() {
   }

   public static Optional<BigDecimal> parseMoneyToken(String raw) {
      if (raw == null) {
         return Optional.empty();
      } else {
         String s = raw.trim().replace(",", "").replace("$", "").trim();
         // A trailing ".", "!" or "…" is dropped, so "1m." parses as one million.
         s = s.replaceAll("[.!…]+$", "").trim();
         return parse(s);
      }
   }

   public static Optional<BigDecimal> parse(String raw) {
      if (raw == null) {
         return Optional.empty();
      } else {
         String s = raw.trim().replace(",", "");
         if (s.isEmpty()) {
            return Optional.empty();
         } else {
            Matcher m = WITH_SUFFIX.matcher(s);
            if (m.matches()) {
               BigDecimal base = new BigDecimal(m.group(1));
               char suf = Character.toLowerCase(m.group(2).charAt(0));
               BigDecimal mul = multiplier(suf);
               return Optional.of(base.multiply(mul));
            } else {
               Matcher plain = PLAIN.matcher(s);
               return plain.matches() ? Optional.of(new BigDecimal(plain.group(1))) : Optional.empty();
            }
         }
      }
   }

   private static BigDecimal multiplier(char c) {
      return switch (c) {
         case 'b' -> new BigDecimal("1000000000");
         case 'k' -> new BigDecimal("1000");
         case 'm' -> new BigDecimal("1000000");
         case 't' -> new BigDecimal("1000000000000");
         default -> BigDecimal.ONE;
      };
   }

   public static String describe(BigDecimal v) {
      return v.stripTrailingZeros().toPlainString();
   }
}
