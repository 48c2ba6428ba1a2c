/*
 * Holds the GUI's layout constants and a palette of ARGB colors that apply() recomputes from a
 * UiThemeConfig. The palette fields are mutable statics, so any code that reads them after apply
 * sees the new palette. apply derives each surface, border and overlay color from the config's
 * background and accent by lightening, darkening, scaling or blending RGB channels. It then picks
 * one of two text and overlay sets from the background's luminance. The initializers hold the
 * palette used until apply first runs.
 */
package velnovia.modid.gui;

import velnovia.modid.config.UiThemeConfig;

public final class Theme {
   /**
    * Fixed layout sizes in unscaled pixels; UiScale multiplies them by its factor.
    */
   public static final int CARD_WIDTH = 340;
   public static final int CARD_PADDING = 10;
   public static final int HEADER_HEIGHT = 36;
   public static final int FOOTER_HEIGHT = 28;
   public static final int CORNER_INSET = 2;
   public static final int SHADOW_SPREAD = 6;
   public static final int CONTROL_HEIGHT = 18;
   public static final int ROW_GAP = 4;
   public static final int PRE_FOOTER_GAP = 6;
   public static final int SLIDER_HEIGHT = 22;
   public static final int DEFAULT_BACKGROUND_RGB = 0x121A2B;
   public static final int DEFAULT_ACCENT_RGB = 0x4DA3FF;
   public static final int DEFAULT_CARD_OPACITY = 242;
   public static final int TOGGLE_ON_TRACK = 0xFF34C759;
   public static final int TOGGLE_OFF_TRACK = 0xFF3A4557;
   public static final int TOGGLE_KNOB = 0xFFF4F7FC;
   public static int OVERLAY = 0xC8090D16;
   public static int LAYOUT_OVERLAY = 0xD0101828;
   public static int CARD_BG = 0xF2121A2B;
   public static int CARD_BORDER = 0xFF2A3A57;
   public static int CARD_HIGHLIGHT = 0x22FFFFFF;
   public static int CARD_HEADER = 0xF01B2740;
   public static int SHADOW = 0x66040A14;
   public static int SURFACE = 0xFF0C1420;
   public static int SURFACE_ALT = 0xFF1B2740;
   public static int BUTTON_BG = 0xFF1E2C46;
   public static int BUTTON_BG_HOVER = 0xFF27395A;
   public static int BUTTON_BORDER = 0xFF35507E;
   public static int HOVER_OVERLAY = 0x1FFFFFFF;
   public static int PRESS_OVERLAY = 0x22000000;
   public static int ROW_HOVER = 0x18FFFFFF;
   public static int ACCENT = 0xFF4DA3FF;
   public static int ACCENT_DIM = 0xFF3A78C4;
   public static int ACCENT_SOFT = 0x334DA3FF;
   public static int TEXT_PRIMARY = 0xFFECF1FA;
   public static int TEXT_SUBTLE = 0xFF8A9BB8;
   public static int TEXT_MUTED = 0xFF5D6B82;
   public static int SUCCESS = 0xFF5CD9A6;
   public static int DANGER = 0xFFFF6B7E;

   private Theme() {
   }

   public static void apply(UiThemeConfig cfg) {
      // Alpha bits from the config are dropped, and each derived color sets its own alpha.
      int base = cfg.backgroundArgb & 0xFFFFFF;
      int accent = cfg.accentArgb & 0xFFFFFF;
      // Clamped to 0–255 so it fits the alpha byte; for example, 300 becomes 255 and -5 becomes 0.
      int cardOpacity = clampByte(cfg.cardOpacity);
      ACCENT = opaque(accent);
      ACCENT_DIM = opaque(scale(accent, 0.72F));
      ACCENT_SOFT = 0x33000000 | accent;
      // The card background uses the configured opacity as alpha over the raw base RGB.
      CARD_BG = cardOpacity << 24 | base;
      CARD_HEADER = clampByte(cardOpacity) << 24 | lighten(base, 0.1F);
      CARD_BORDER = opaque(blend(base, accent, 0.42F));
      CARD_HIGHLIGHT = 0x22FFFFFF;
      OVERLAY = 0xC8000000 | darken(base, 0.55F);
      LAYOUT_OVERLAY = 0xD0000000 | darken(base, 0.62F);
      SHADOW = 0x66000000 | darken(base, 0.72F);
      SURFACE = opaque(darken(base, 0.34F));
      SURFACE_ALT = opaque(lighten(base, 0.08F));
      BUTTON_BG = opaque(lighten(base, 0.1F));
      BUTTON_BG_HOVER = opaque(blend(lighten(base, 0.14F), accent, 0.22F));
      BUTTON_BORDER = opaque(blend(base, accent, 0.34F));
      // Weighted luminance lies between 0 and 1; above 0.62 the first set of text and overlay
      // colors is used, otherwise the second.
      if (luminance(base) > 0.62) {
         TEXT_PRIMARY = 0xFF12161F;
         TEXT_SUBTLE = 0xFF3C4452;
         TEXT_MUTED = 0xFF6A7180;
         HOVER_OVERLAY = 0x22000000;
         PRESS_OVERLAY = 0x33000000;
         ROW_HOVER = 0x18000000;
         CARD_HIGHLIGHT = 0x1A000000;
      } else {
         TEXT_PRIMARY = 0xFFECF1FA;
         TEXT_SUBTLE = 0xFF8A9BB8;
         TEXT_MUTED = 0xFF5D6B82;
         HOVER_OVERLAY = 0x1FFFFFFF;
         PRESS_OVERLAY = 0x22000000;
         ROW_HOVER = 0x18FFFFFF;
         CARD_HIGHLIGHT = 0x22FFFFFF;
      }

      // Status colors are fixed and are reset on every apply, whatever the theme.
      SUCCESS = 0xFF5CD9A6;
      DANGER = 0xFFFF6B7E;
   }

   private static int clampByte(int v) {
      return Math.max(0, Math.min(255, v));
   }

   private static int channel(int rgb, int shift) {
      // Shifts the wanted channel into the low byte and masks it; >> binds tighter than &, so no
      // parentheses are needed.
      return rgb >> shift & 255;
   }

   private static int opaque(int rgb) {
      return 0xFF000000 | rgb & 0xFFFFFF;
   }

   private static int packRgb(int r, int g, int b) {
      // Each channel is clamped before packing, so rounding overshoot cannot spill into a
      // neighbouring channel.
      return clampByte(r) << 16 | clampByte(g) << 8 | clampByte(b);
   }

   /**
    * Multiplies each channel by factor; a channel of 100 scaled by 0.72 becomes 72.
    */
   private static int scale(int rgb, float factor) {
      return packRgb(
         Math.round(channel(rgb, 16) * factor),
         Math.round(channel(rgb, 8) * factor),
         Math.round(channel(rgb, 0) * factor)
      );
   }

   /**
    * Moves each channel the given fraction toward 255; a channel of 20 lightened by 0.1 becomes
    * round(20 + 235 * 0.1) = 44.
    */
   private static int lighten(int rgb, float amount) {
      int r = channel(rgb, 16);
      int g = channel(rgb, 8);
      int b = channel(rgb, 0);
      return packRgb(
         Math.round(r + (255 - r) * amount),
         Math.round(g + (255 - g) * amount),
         Math.round(b + (255 - b) * amount)
      );
   }

   /**
    * Darkening by amount is scaling by 1 - amount, so 0.55 keeps 45% of each channel.
    */
   private static int darken(int rgb, float amount) {
      return scale(rgb, 1.0F - amount);
   }

   /**
    * Linear interpolation per channel, from a at t = 0 to b at t = 1; channels 0 and 200 at t =
    * 0.42 give 84.
    */
   private static int blend(int a, int b, float t) {
      return packRgb(
         Math.round(channel(a, 16) + (channel(b, 16) - channel(a, 16)) * t),
         Math.round(channel(a, 8) + (channel(b, 8) - channel(a, 8)) * t),
         Math.round(channel(a, 0) + (channel(b, 0) - channel(a, 0)) * t)
      );
   }

   private static double luminance(int rgb) {
      double r = channel(rgb, 16) / 255.0;
      double g = channel(rgb, 8) / 255.0;
      double b = channel(rgb, 0) / 255.0;
      // The three weights sum to 1, so white gives 1.0 and black gives 0.0.
      return 0.2126 * r + 0.7152 * g + 0.0722 * b;
   }
}
