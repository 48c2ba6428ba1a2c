/*
 * Slider whose position is a 0..1 ratio mapped linearly onto a whole-number percent range. The
 * getter seeds the position, the setter receives each applied value, and the label shows the
 * current percent.
 */
package velnovia.modid.gui.widgets;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** Slider whose value maps to a percentage in [minPct, maxPct]. */
public final class PercentSlider extends DonutAbstractSlider {
   private final int minPct;
   private final int maxPct;
   private final IntConsumer setter;

   public PercentSlider(int x, int y, int width, int height, int minPct, int maxPct, IntSupplier getter, IntConsumer setter) {
      // The label starts empty and is set once minPct and maxPct are assigned, since
      // currentPercent reads them.
      super(x, y, width, height, Component.literal(""), toRatio(getter.getAsInt(), minPct, maxPct));
      this.minPct = minPct;
      this.maxPct = maxPct;
      this.setter = setter;
      this.updateMessage();
   }

   private static double toRatio(int value, int min, int max) {
      // An empty or reversed range gives position 0 instead of dividing by zero or a negative
      // span.
      if (max <= min) {
         return 0.0;
      }
      // Value 50 in 0..200 gives 0.25; values outside the range clamp to the ends.
      double t = (value - min) / (double) (max - min);
      return Math.max(0.0, Math.min(1.0, t));
   }

   private int currentPercent() {
      // Rounds to the nearest percent: 0.25 of 0..200 gives 50.
      return this.minPct + (int) Math.round(this.value * (this.maxPct - this.minPct));
   }

   @Override
   protected void updateMessage() {
      this.setMessage(Component.literal(this.currentPercent() + "%"));
   }

   @Override
   protected void applyValue() {
      int v = Mth.clamp(this.currentPercent(), this.minPct, this.maxPct);
      this.setter.accept(v);
   }

   @Override
   public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      DonutSliderRender.draw(graphics, getX(), getY(), getWidth(), getHeight(), this.value, this.isHovered(), this.active, this.getMessage());
   }
}
