/*
 * Turns a card's base size and the screen size into one scale factor, clamped between 0.45 and 1,
 * and converts base pixel sizes into scaled whole pixels.
 */
package velnovia.modid.gui;

public final class UiScale {
   public static final UiScale IDENTITY = new UiScale(1.0F);
   private static final float MIN = 0.45F;
   private final float factor;

   private UiScale(float factor) {
      // Cards never grow past their base size and never shrink below 45%.
      this.factor = Math.max(MIN, Math.min(1.0F, factor));
   }

   public static UiScale fit(int screenW, int screenH, int cardW, int cardH) {
      // Leaves a 32 px horizontal and 16 px vertical margin, and Math.max guards against a zero
      // card size; a 300×200 screen with a 320×186 card gives min(268/320, 184/186) = 0.8375.
      float sw = (float)(screenW - 32) / Math.max(1, cardW);
      float sh = (float)(screenH - 16) / Math.max(1, cardH);
      return new UiScale(Math.min(sw, sh));
   }

   public float factor() {
      return this.factor;
   }

   public int px(int base) {
      // Rounds to whole pixels and never returns less than 1; at 0.8375 a control height of 18
      // becomes round(15.075) = 15.
      return Math.max(1, Math.round(base * this.factor));
   }

   public int controlHeight() {
      return this.px(Theme.CONTROL_HEIGHT);
   }

   public int sliderHeight() {
      return this.px(Theme.SLIDER_HEIGHT);
   }

   public int rowGap() {
      return this.px(Theme.ROW_GAP);
   }

   public int headerHeight() {
      return this.px(Theme.HEADER_HEIGHT);
   }

   public int footerHeight() {
      return this.px(Theme.FOOTER_HEIGHT);
   }

   public int cardPadding() {
      return this.px(Theme.CARD_PADDING);
   }

   public int preFooterGap() {
      return this.px(Theme.PRE_FOOTER_GAP);
   }
}
