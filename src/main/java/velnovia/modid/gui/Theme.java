package velnovia.modid.gui;

import velnovia.modid.config.UiThemeConfig;

/**
 * Holds the packed ARGB colours used across the UI. Colour fields that are not final are rewritten
 * by apply, so callers should read them at draw time and not cache them.
 */
public final class Theme {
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
   public static final int DEFAULT_BACKGROUND_RGB = 1186347;
   public static final int DEFAULT_ACCENT_RGB = 5088255;
   public static final int DEFAULT_CARD_OPACITY = 242;
   public static final int TOGGLE_ON_TRACK = -13318311;
   public static final int TOGGLE_OFF_TRACK = -12958377;
   public static final int TOGGLE_KNOB = -722948;
   public static int OVERLAY = -938930922;
   public static int LAYOUT_OVERLAY = -804251608;
   public static int CARD_BG = -233694677;
   public static int CARD_BORDER = -14009769;
   public static int CARD_HIGHLIGHT = 587202559;
   public static int CARD_HEADER = -266655936;
   public static int SHADOW = 1711540756;
   public static int SURFACE = -15985632;
   public static int SURFACE_ALT = -14997696;
   public static int BUTTON_BG = -14799802;
   public static int BUTTON_BG_HOVER = -14206630;
   public static int BUTTON_BORDER = -13283202;
   public static int HOVER_OVERLAY = 536870911;
   public static int PRESS_OVERLAY = 570425344;
   public static int ROW_HOVER = 419430399;
   public static int ACCENT = -11688961;
   public static int ACCENT_DIM = -12945212;
   public static int ACCENT_SOFT = 860726271;
   public static int TEXT_PRIMARY = -1248774;
   public static int TEXT_SUBTLE = -7693384;
   public static int TEXT_MUTED = -10654846;
   public static int SUCCESS = -10692186;
   public static int DANGER = -38018;

   private Theme() {
   }

   public static void apply(UiThemeConfig cfg) {
      // Only the RGB bits of the stored colours are used; alpha comes from opacity or from the
      // fixed prefixes below.
      int base = cfg.backgroundArgb & 16777215;
      int accent = cfg.accentArgb & 16777215;
      int cardOpacity = clampByte(cfg.cardOpacity);
      ACCENT = opaque(accent);
      ACCENT_DIM = opaque(scale(accent, 0.72F));
      // Gives the accent a fixed low alpha, used as a soft tint.
      ACCENT_SOFT = 855638016 | accent;
      // The card opacity slider drives only the alpha of the card and header; the other surfaces
      // are drawn opaque.
      CARD_BG = cardOpacity << 24 | base;
      CARD_HEADER = clampByte(cardOpacity) << 24 | lighten(base, 0.1F);
      CARD_BORDER = opaque(blend(base, accent, 0.42F));
      CARD_HIGHLIGHT = 587202559;
      // Overlay and shadow use fixed alpha bytes over darkened versions of the background colour.
      OVERLAY = -939524096 | darken(base, 0.55F);
      LAYOUT_OVERLAY = -805306368 | darken(base, 0.62F);
      SHADOW = 1711276032 | darken(base, 0.72F);
      SURFACE = opaque(darken(base, 0.34F));
      SURFACE_ALT = opaque(lighten(base, 0.08F));
      BUTTON_BG = opaque(lighten(base, 0.1F));
      BUTTON_BG_HOVER = opaque(blend(lighten(base, 0.14F), accent, 0.22F));
      BUTTON_BORDER = opaque(blend(base, accent, 0.34F));
      // A bright background above 0.62 relative luminance switches to dark text and dark hover
      // overlays so text stays readable.
      if (luminance(base) > 0.62) {
         TEXT_PRIMARY = -15591905;
         TEXT_SUBTLE = -12827566;
         TEXT_MUTED = -9801344;
         HOVER_OVERLAY = 570425344;
         PRESS_OVERLAY = 855638016;
         ROW_HOVER = 402653184;
         CARD_HIGHLIGHT = 436207616;
      } else {
         TEXT_PRIMARY = -1248774;
         TEXT_SUBTLE = -7693384;
         TEXT_MUTED = -10654846;
         HOVER_OVERLAY = 536870911;
         PRESS_OVERLAY = 570425344;
         ROW_HOVER = 419430399;
         CARD_HIGHLIGHT = 587202559;
      }

      // Status colours do not depend on the theme.
      SUCCESS = -10692186;
      DANGER = -38018;
   }

   private static int clampByte(int v) {
      // Keeps a channel or alpha value within 0 to 255, so arithmetic that overshoots cannot carry
      // into the next byte.
      return Math.max(0, Math.min(255, v));
   }

   private static int channel(int rgb, int shift) {
      return rgb >> shift & 255;
   }

   private static int opaque(int rgb) {
      return -16777216 | rgb & 16777215;
   }

   private static int packRgb(int r, int g, int b) {
      return clampByte(r) << 16 | clampByte(g) << 8 | clampByte(b);
   }

   /**
    * Multiplies every channel by the same factor; for example 200 at factor 0.72 becomes 144.
    */
   private static int scale(int rgb, float factor) {
      return packRgb(
         Math.round(channel(rgb, 16) * factor),
         Math.round(channel(rgb, 8) * factor),
         Math.round(channel(rgb, 0) * factor)
      );
   }

   /**
    * Moves each channel toward 255 by the given fraction; for example 100 lightened by 0.1 becomes
    * 116.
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

   private static int darken(int rgb, float amount) {
      return scale(rgb, 1.0F - amount);
   }

   /**
    * Linear interpolation per channel: t = 0 gives a, t = 1 gives b.
    */
   private static int blend(int a, int b, float t) {
      return packRgb(
         Math.round(channel(a, 16) + (channel(b, 16) - channel(a, 16)) * t),
         Math.round(channel(a, 8) + (channel(b, 8) - channel(a, 8)) * t),
         Math.round(channel(a, 0) + (channel(b, 0) - channel(a, 0)) * t)
      );
   }

   /**
    * Rec. 709 weights on channel values that are not linearised, which is enough for a rough
    * light-or-dark test.
    */
   private static double luminance(int rgb) {
      double r = channel(rgb, 16) / 255.0;
      double g = channel(rgb, 8) / 255.0;
      double b = channel(rgb, 0) / 255.0;
      return 0.2126 * r + 0.7152 * g + 0.0722 * b;
   }
}
