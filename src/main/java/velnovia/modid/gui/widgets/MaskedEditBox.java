/*
 * Text field that can show its contents as bullets while keeping the real text. A formatter
 * registered in the constructor swaps each character for a bullet whenever the masked flag is set.
 */
package velnovia.modid.gui.widgets;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public final class MaskedEditBox extends EditBox {
   /**
    * Starts masked, so text stays hidden until setMasked(false) is called.
    */
   private boolean masked = true;

   public MaskedEditBox(Font font, int x, int y, int width, int height, Component message) {
      super(font, x, y, width, height, message);
      this.addFormatter(this::formatDisplay);
   }

   public boolean isMasked() {
      return this.masked;
   }

   public void setMasked(boolean masked) {
      this.masked = masked;
   }

   /**
    * Formats visible text. Length-preserving: when masked, each character is shown as one bullet.
    */
   private FormattedCharSequence formatDisplay(String value, int cursorPos) {
      if (this.masked && !value.isEmpty()) {
         return FormattedCharSequence.forward("\u2022".repeat(value.length()), Style.EMPTY);
      }
      return FormattedCharSequence.forward(value, Style.EMPTY);
   }
}
