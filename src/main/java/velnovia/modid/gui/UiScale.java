package velnovia.modid.gui;

/**
 * Uniform scale factor for card layouts, kept between 0.45 and 1, so cards shrink to fit but never
 * grow.
 */
public final class UiScale {
   public static final UiScale IDENTITY = new UiScale(1.0F);
   private static final float MIN = 0.45F;
   private final float factor;

   private UiScale(float factor) {
      this.factor = Math.max(0.45F, Math.min(1.0F, factor));
   }

   public static UiScale fit(int screenW, int screenH, int cardW, int cardH) {
      // Keeps 16 px of margin on each side horizontally and 8 px vertically; max(1, ...) guards
      // against a zero card size.
      float sw = (float)(screenW - 32) / Math.max(1, cardW);
      float sh = (float)(screenH - 16) / Math.max(1, cardH);
      return new UiScale(Math.min(sw, sh));
   }

   public float factor() {
      return this.factor;
   }

   public int px(int base) {
      // Never returns less than 1, so gaps and borders stay visible at the smallest scale.
      return Math.max(1, Math.round(base * this.factor));
   }

   public int controlHeight() {
      return this.px(18);
   }

   public int sliderHeight() {
      return this.px(22);
   }

   public int rowGap() {
      return this.px(4);
   }

   public int headerHeight() {
      return this.px(36);
   }

   public int footerHeight() {
      return this.px(28);
   }

   public int cardPadding() {
      return this.px(10);
   }

   public int preFooterGap() {
      return this.px(6);
   }
}
