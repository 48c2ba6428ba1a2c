package velnovia.modid.feature.oldui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

/**
 * Builds the old-UI sidebar: a gradient title and one line per stat, with the same symbols the
 * parser recognises, followed by the ping.
 */
public final class OldUiScoreboardLines {
   private static final String TITLE = "DonutSMP";
   private static final int TITLE_FROM = 0x55CCFF;
   private static final int TITLE_TO = 0x2255FF;

   private OldUiScoreboardLines() {
   }

   /**
    * Each letter gets its own colour, stepping evenly from TITLE_FROM on the first letter to
    * TITLE_TO on the last.
    */
   public static MutableComponent gradientTitle() {
      MutableComponent title = Component.empty();
      // 7 for the 8-letter title, so t steps by 1/7 and the first and last letters get exactly
      // TITLE_FROM and TITLE_TO.
      int last = TITLE.length() - 1;

      for (int i = 0; i <= last; i++) {
         int rgb = lerpRgb(TITLE_FROM, TITLE_TO, (float)i / last);
         title.append(Component.literal(String.valueOf(TITLE.charAt(i)))
            .withStyle(Style.EMPTY.withColor(TextColor.fromRgb(rgb)).withBold(true)));
      }

      return title;
   }

   /**
    * Top to bottom: money, shards, kills, deaths, playtime, then the ping ("46ms") right-aligned
    * under the stats. A negative ping means unknown, so no ping line is added. Values are shown
    * as given, "NaN" included.
    */
   public static List<MutableComponent> buildEntries(Font font, OldUiScoreboardStats stats, int pingMs) {
      List<MutableComponent> lines = new ArrayList<>();
      lines.add(stat("$", 0x55FF55, "Money", stats.money()));
      lines.add(stat("★", 0xAA55FF, "Shards", stats.shards()));
      lines.add(stat("⚔", 0xFF5555, "Kills", stats.kills()));
      lines.add(stat("☠", 0xFFAA00, "Deaths", stats.deaths()));
      lines.add(stat("⌛", 0xFFFF55, "Playtime", stats.playtime()));
      if (pingMs >= 0) {
         int widest = 0;

         for (MutableComponent line : lines) {
            widest = Math.max(widest, font.width(line));
         }

         String ping = pingMs + "ms";
         // Spaces are the only way to move text right inside a sidebar line; max(1, ...) guards a
         // font that reports zero width.
         int pad = Math.max(0, (widest - font.width(ping)) / Math.max(1, font.width(" ")));
         lines.add(Component.literal(" ".repeat(pad) + ping).withStyle(ChatFormatting.GRAY));
      }

      return lines;
   }

   /**
    * Symbol and value share the stat colour; the label is always white.
    */
   private static MutableComponent stat(String symbol, int color, String label, String value) {
      Style colored = Style.EMPTY.withColor(TextColor.fromRgb(color));
      return Component.empty()
         .append(Component.literal(symbol + " ").withStyle(colored))
         .append(Component.literal(label + " ").withStyle(ChatFormatting.WHITE))
         .append(Component.literal(value).withStyle(colored));
   }

   /**
    * Each channel is interpolated and rounded on its own. Red at t = 0.5 is 85 + (34 - 85) * 0.5 =
    * 59.5, which rounds to 60. For t in 0..1 every channel stays within 0..255.
    */
   private static int lerpRgb(int from, int to, float t) {
      int r = Math.round(((from >> 16) & 255) + (((to >> 16) & 255) - ((from >> 16) & 255)) * t);
      int g = Math.round(((from >> 8) & 255) + (((to >> 8) & 255) - ((from >> 8) & 255)) * t);
      int b = Math.round((from & 255) + ((to & 255) - (from & 255)) * t);
      return (r << 16) | (g << 8) | b;
   }
}
