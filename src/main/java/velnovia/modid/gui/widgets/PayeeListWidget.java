/*
 * Lists the pay-confirm whitelist names, sorted and optionally filtered, with a remove button on
 * each row and a vertical scrollbar. filteredSorted rebuilds the list from the config on every
 * call, and render, mouseClicked and the scroll sizing all go through it. Rows are drawn only when
 * they fit wholly inside the inner area, with no scissor, so partly scrolled rows vanish instead
 * of being cut. Scrollbar dragging is held across mouseClicked, mouseDragged and mouseReleased
 * through draggingScrollbar and scrollbarGrabOffset.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PayConfirmConfig;
import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class PayeeListWidget extends AbstractWidget {
   /** Row pitch in pixels. */
   private static final int ROW = 22;
   /**
    * Width of the scrollbar track, which is always reserved on the right.
    */
   private static final int TRACK_W = 5;
   /**
    * Trimmed and lowercased by setFilter; empty means show all names.
    */
   private String filter = "";
   /**
    * Pixels scrolled down; bounded by the wheel handler and reduced after removals.
    */
   private int scrollPixels;
   private boolean draggingScrollbar;
   private int scrollbarGrabOffset;

   public PayeeListWidget(int x, int y, int width, int height) {
      super(x, y, width, height, Component.empty());
   }

   public void setFilter(String filter) {
      this.filter = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
      // Back to the top since the filtered list may be shorter.
      this.scrollPixels = 0;
   }

   private List<String> filteredSorted() {
      PayConfirmConfig cfg = ConfigManager.get().payConfirm;
      List<String> names = new ArrayList<>(cfg.whitelistNames);
      // Natural String order is case-sensitive, so names starting with an uppercase letter sort
      // before lowercase ones.
      Collections.sort(names);
      if (this.filter.isEmpty()) {
         return names;
      }

      List<String> out = new ArrayList<>();

      for (String n : names) {
         if (n.contains(this.filter)) {
            out.add(n);
         }
      }

      return out;
   }

   private int contentHeight() {
      // Rows plus 8 px, 4 above the first row and 4 below the last; 10 names give 228.
      return Math.max(0, this.filteredSorted().size()) * ROW + 8;
   }

   private int maxScroll() {
      // Measured against the full widget height, not the clip area: 228 px in a 100 px widget
      // allows 128 px of scroll.
      return Math.max(0, this.contentHeight() - this.getHeight());
   }

   private int scrollbarTrackX() {
      return GuiHelper.scrollbarTrackX(this.getX() + this.getWidth(), TRACK_W);
   }

   private int contentRight() {
      // Rows end 4 px left of the scrollbar track whether or not scrolling is needed.
      return this.scrollbarTrackX() - 4;
   }

   private boolean isOverScrollbar(int mx, int my) {
      // The track spans the widget less 2 px at top and bottom, the same box scrollbarTrackY and
      // scrollbarTrackH give.
      int ty = this.getY() + 2;
      int th = this.getHeight() - 4;
      return GuiHelper.isInside(mx, my, this.scrollbarTrackX(), ty, TRACK_W, th);
   }

   private int scrollbarTrackY() {
      return this.getY() + 2;
   }

   private int scrollbarTrackH() {
      return this.getHeight() - 4;
   }

   private GuiHelper.VerticalScrollbarMetrics scrollbarMetrics() {
      int ty = this.scrollbarTrackY();
      int th = this.scrollbarTrackH();
      return GuiHelper.verticalScrollbarMetrics(ty, th, this.scrollPixels, this.maxScroll(), this.getHeight(), this.contentHeight()
      );
   }

   private void applyScrollbarFromMouseY(int my) {
      // Turns the cursor's y, less the point where the thumb was grabbed, into a scroll offset.
      this.scrollPixels = GuiHelper.scrollOffsetFromThumbDrag(my, this.scrollbarGrabOffset, this.scrollbarMetrics(), this.maxScroll());
   }

   private int listClipTop() {
      return this.getY() + 2;
   }

   private int listClipBottom() {
      // The clip area is the widget height less 2 px at each end.
      return this.listClipTop() + this.getHeight() - 4;
   }

   @Override
   protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      GuiHelper.fillRounded(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Theme.SURFACE, 2);
      GuiHelper.strokeRounded(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Theme.CARD_BORDER, 2);
      Font font = Minecraft.getInstance().font;
      List<String> rows = this.filteredSorted();
      int ty = this.getY() + 2;
      int th = this.getHeight() - 4;
      int clipTop = this.listClipTop();
      int clipBottom = this.listClipBottom();
      // The first row sits 4 px below the widget top, shifted up by the scroll.
      int y = this.getY() + 4 - this.scrollPixels;
      int btnSize = GuiHelper.listActionButtonSize(font);
      int textLeft = this.getX() + 6;
      // Leaves 6 px between the name and the button, which sits 4 px left of contentRight; never
      // negative.
      int maxNameW = Math.max(0, this.contentRight() - textLeft - btnSize - 10);

      for (String name : rows) {
         // Only rows wholly inside the clip area are drawn. At height 100 with no scroll, rows at
         // offsets 4, 26, 48 and 70 fit (70+22 ends at 92, within 98); the next does not.
         if (y >= clipTop && y + ROW <= clipBottom) {
            boolean rowHovered = GuiHelper.isInside(mouseX, mouseY, this.getX() + 2, y, this.contentRight() - this.getX() - 4, ROW
            );
            if (rowHovered) {
               graphics.fill(this.getX() + 2, y, this.contentRight(), y + ROW, Theme.ROW_HOVER);
            }

            String shown = GuiHelper.ellipsize(font, name, maxNameW);
            // Centres the text vertically in the row.
            int textY = y + (ROW - font.lineHeight) / 2;
            graphics.text(font, Component.literal(shown), textLeft, textY, Theme.TEXT_PRIMARY, false);
            int bx = this.contentRight() - btnSize - 4;
            int btnY = y + (ROW - btnSize) / 2;
            boolean btnHovered = GuiHelper.isInside(mouseX, mouseY, bx, btnY, btnSize, btnSize);
            GuiHelper.drawListActionButton(graphics, font, bx, btnY, btnSize, "-", btnHovered, true);
         }

         y += ROW;
      }

      int max = this.maxScroll();
      // Drawn every frame, even when the names fit and maxScroll is 0.
      GuiHelper.drawVerticalScrollbar(graphics, this.scrollbarTrackX(), ty, TRACK_W, th, this.scrollPixels, max, this.getHeight(), this.contentHeight()
      );
   }

   public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
      if (this.active && this.visible) {
         if (!this.isMouseOver(event.x(), event.y())) {
            return false;
         } else if (event.button() != 0) {
            return false;
         } else {
            int mx = (int)event.x();
            int my = (int)event.y();
            if (this.isOverScrollbar(mx, my)) {
               GuiHelper.VerticalScrollbarMetrics metrics = this.scrollbarMetrics();
               // A press on the thumb starts a drag; the rest of the track is consumed without
               // moving the list.
               if (GuiHelper.isMouseOverVerticalThumb(my, metrics)) {
                  this.draggingScrollbar = true;
                  this.scrollbarGrabOffset = my - metrics.thumbY();
               }

               return true;
            } else {
               Font font = Minecraft.getInstance().font;
               List<String> rows = this.filteredSorted();
               int y = this.getY() + 4 - this.scrollPixels;
               int clipTop = this.listClipTop();
               int clipBottom = this.listClipBottom();
               int btnSize = GuiHelper.listActionButtonSize(font);

               for (String name : rows) {
                  // Same fit test as render, so only drawn rows take clicks.
                  if (y >= clipTop && y + ROW <= clipBottom) {
                     int bx = this.contentRight() - btnSize - 4;
                     int btnY = y + (ROW - btnSize) / 2;
                     // The same box the render pass draws the remove button in.
                     if (mx >= bx && mx < bx + btnSize && my >= btnY && my < btnY + btnSize) {
                        PayConfirmConfig cfg = ConfigManager.get().payConfirm;
                        // Removes by name from the config list; the rows being looped over are a
                        // copy, and the method returns right after.
                        if (cfg.whitelistNames.remove(name)) {
                           ConfigManager.markDirty();
                           UiSounds.action();
                        }

                        // Keeps the offset in range now that the list may be one row shorter.
                        this.scrollPixels = Math.min(this.scrollPixels, this.maxScroll());
                        return true;
                     }
                  }

                  y += ROW;
               }

               return false;
            }
         }
      } else {
         return false;
      }
   }

   public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
      if (this.draggingScrollbar && event.button() == 0) {
         this.applyScrollbarFromMouseY((int)event.y());
         return true;
      } else {
         return super.mouseDragged(event, dragX, dragY);
      }
   }

   public boolean mouseReleased(MouseButtonEvent event) {
      if (event.button() == 0) {
         // Ends any scrollbar drag wherever the button is released.
         this.draggingScrollbar = false;
      }

      return super.mouseReleased(event);
   }

   public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
      // Consumes any wheel event over the widget, even when there is nothing to scroll.
      if (this.active && this.visible && this.isMouseOver(mouseX, mouseY)) {
         // One notch moves one 22 px row.
         int step = ROW;
         if (scrollY > 0.0) {
            this.scrollPixels = Math.max(0, this.scrollPixels - step);
         } else if (scrollY < 0.0) {
            this.scrollPixels = Math.min(this.maxScroll(), this.scrollPixels + step);
         }

         return true;
      } else {
         return false;
      }
   }

   protected void updateWidgetNarration(NarrationElementOutput out) {
      out.add(NarratedElementType.TITLE, Component.literal("Trusted payee list"));
   }
}
