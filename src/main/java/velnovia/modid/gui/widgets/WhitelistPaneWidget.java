/*
 * Lists every registry item except air in one of two columns, chosen by whether its id is in the
 * drop-confirm protected set and narrowed by a lowercase search filter. Each frame and each input
 * event rebuild the row list from the config through rows(), and they place rows the same way: the
 * first at the top plus 4 minus scrollPixels, then every ROW pixels. A left click on a visible row
 * only hands the item to the onClick consumer, and the caller does the move. The scroll offset is
 * clamped on render, reset by setFilter and changed by the wheel and by thumb drags, which start
 * on a thumb press and end on release.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One column of the drop-confirm item editor: every item that is (whitelisted side) or is not in
 * {@code protectedItemIds}. A click on a row hands the item to the screen, which moves it.
 */
public final class WhitelistPaneWidget extends AbstractWidget {
   /**
    * Row height in pixels; the mouse wheel also scrolls by one row per notch.
    */
   private static final int ROW = 22;
   private static final int TRACK_W = 5;
   /**
    * True lists items whose id is in the protected set, false lists the rest; rows() compares
    * contains() against this flag directly.
    */
   private final boolean whitelistedSide;
   /**
    * Receives the clicked item; the widget itself never edits the config.
    */
   private final Consumer<Item> onClick;
   /**
    * Every item but air, in registry order, built once; which pane shows it is decided from the
    * config on every frame.
    */
   private final List<Entry> allItems = new ArrayList<>();
   /**
    * Stored trimmed and lowercased, so rows() can match it with a plain contains; empty means
    * every item on this side.
    */
   private String filter = "";
   /**
    * Pixels scrolled from the top, kept within 0..maxScroll by render, the wheel and the drag
    * handler.
    */
   private int scrollPixels;
   private boolean draggingScrollbar;
   /**
    * Distance from the thumb's top to the press point, so a drag moves the thumb without it
    * jumping to the cursor.
    */
   private int scrollbarGrabOffset;

   public WhitelistPaneWidget(int x, int y, int width, int height, boolean whitelistedSide, Consumer<Item> onClick) {
      super(x, y, width, height, Component.empty());
      this.whitelistedSide = whitelistedSide;
      this.onClick = onClick;

      // The registry is walked once here; names are resolved and lowercased up front so filtering
      // each frame costs only string searches.
      for (Item item : BuiltInRegistries.ITEM) {
         String id = BuiltInRegistries.ITEM.getKey(item).toString();
         if (!id.equals("minecraft:air")) {
            ItemStack stack = item.getDefaultInstance();
            String name = stack.getHoverName().getString();
            this.allItems.add(new Entry(item, id, stack, name, name.toLowerCase(Locale.ROOT)));
         }
      }
   }

   /**
    * Null clears the filter; scroll goes back to the top because the row count can change
    * completely.
    */
   public void setFilter(String filter) {
      this.filter = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
      this.scrollPixels = 0;
   }

   /**
    * Reads the config each call, so a move or a Reset shows on both panes in the same frame. The
    * filter matches the display name or the registry id.
    */
   private List<Entry> rows() {
      // Read fresh on every call, never cached, so both panes agree within one frame.
      Set<String> ids = ConfigManager.get().dropConfirm.protectedItemIds;
      List<Entry> out = new ArrayList<>();

      for (Entry e : this.allItems) {
         // Example: on the whitelisted side an item whose id is in the set passes the first test
         // (true == true), and the filter "dia" then matches the name "Diamond" or the id
         // "minecraft:diamond".
         if (ids.contains(e.id()) == this.whitelistedSide
            && (this.filter.isEmpty() || e.nameLower().contains(this.filter) || e.id().contains(this.filter))) {
            out.add(e);
         }
      }

      return out;
   }

   private int contentHeight(int rowCount) {
      // 4 px padding above the first row and 4 below the last; 10 rows give 228.
      return rowCount * ROW + 8;
   }

   private int maxScroll(int rowCount) {
      // With 228 px of content in a 150 px widget this gives 78; content shorter than the widget
      // gives 0.
      return Math.max(0, this.contentHeight(rowCount) - this.getHeight());
   }

   private int scrollbarTrackX() {
      return GuiHelper.scrollbarTrackX(this.getX() + this.getWidth(), TRACK_W);
   }

   private int contentRight() {
      // Rows end 4 px left of the scrollbar track, leaving a gap that neither highlights nor
      // clicks.
      return this.scrollbarTrackX() - 4;
   }

   private boolean isOverScrollbar(int mx, int my) {
      // The track is inset 2 px top and bottom, the same bounds rowVisible uses.
      return GuiHelper.isInside(mx, my, this.scrollbarTrackX(), this.getY() + 2, TRACK_W, this.getHeight() - 4);
   }

   private GuiHelper.VerticalScrollbarMetrics scrollbarMetrics(int rowCount) {
      return GuiHelper.verticalScrollbarMetrics(this.getY() + 2, this.getHeight() - 4, this.scrollPixels, this.maxScroll(rowCount), this.getHeight(),
         this.contentHeight(rowCount)
      );
   }

   /**
    * A partly clipped row is neither drawn nor clickable; with top 0 and height 100, a row at y 80
    * would end at 102, past 98, so it is hidden.
    */
   private boolean rowVisible(int y) {
      // Same fully-inside test for drawing and clicking, so a hidden row cannot be clicked.
      return y >= this.getY() + 2 && y + ROW <= this.getY() + this.getHeight() - 2;
   }

   @Override
   protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      GuiHelper.fillRounded(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Theme.SURFACE, 2);
      GuiHelper.strokeRounded(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Theme.CARD_BORDER, 2);
      Font font = Minecraft.getInstance().font;
      List<Entry> rows = this.rows();
      // The other pane may have taken rows away since the last frame.
      this.scrollPixels = Math.min(this.scrollPixels, this.maxScroll(rows.size()));
      // Rows above the top still advance y, so later rows land in their scrolled places.
      int y = this.getY() + 4 - this.scrollPixels;
      int btnSize = GuiHelper.listActionButtonSize(font);
      int textLeft = this.getX() + 26;
      // Room for the name after the 26 px icon column, the action button and a 10 px gap; clamped
      // at 0 for very narrow widgets.
      int maxNameW = Math.max(0, this.contentRight() - textLeft - btnSize - 10);

      for (Entry e : rows) {
         if (this.rowVisible(y)) {
            if (GuiHelper.isInside(mouseX, mouseY, this.getX() + 2, y, this.contentRight() - this.getX() - 4, ROW)) {
               graphics.fill(this.getX() + 2, y, this.contentRight(), y + ROW, Theme.ROW_HOVER);
            }

            // The 16 px icon is centred in the 22 px row: (22 - 16) / 2 = 3 px down.
            graphics.item(e.stack(), this.getX() + 6, y + (ROW - 16) / 2);
            graphics.text(font, Component.literal(GuiHelper.ellipsize(font, e.name(), maxNameW)), textLeft, y + (ROW - font.lineHeight) / 2, Theme.TEXT_PRIMARY,
               false
            );
            // The button sits right-aligned, 4 px inside the content edge.
            int bx = this.contentRight() - btnSize - 4;
            int btnY = y + (ROW - btnSize) / 2;
            boolean btnHovered = GuiHelper.isInside(mouseX, mouseY, bx, btnY, btnSize, btnSize);
            // "+" moves the item into the whitelist, "-" takes it out.
            GuiHelper.drawListActionButton(graphics, font, bx, btnY, btnSize, this.whitelistedSide ? "-" : "+", btnHovered, this.whitelistedSide);
         }

         y += ROW;
      }

      // Drawn after the rows so it is painted over them.
      GuiHelper.drawVerticalScrollbar(graphics, this.scrollbarTrackX(), this.getY() + 2, TRACK_W, this.getHeight() - 4, this.scrollPixels,
         this.maxScroll(rows.size()), this.getHeight(), this.contentHeight(rows.size())
      );
   }

   public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
      // Any other button, or a click outside, returns false so the click can go to other widgets.
      if (!this.active || !this.visible || !this.isMouseOver(event.x(), event.y()) || event.button() != 0) {
         return false;
      } else {
         int mx = (int)event.x();
         int my = (int)event.y();
         List<Entry> rows = this.rows();
         // A click anywhere on the track is consumed, but only a press on the thumb starts a drag;
         // the track has no page jump.
         if (this.isOverScrollbar(mx, my)) {
            GuiHelper.VerticalScrollbarMetrics metrics = this.scrollbarMetrics(rows.size());
            if (GuiHelper.isMouseOverVerticalThumb(my, metrics)) {
               this.draggingScrollbar = true;
               this.scrollbarGrabOffset = my - metrics.thumbY();
            }

            return true;
         } else {
            // Same starting position as in render, so the row found here is the one drawn under
            // the cursor.
            int y = this.getY() + 4 - this.scrollPixels;

            for (Entry e : rows) {
               // The whole row is the click target, not only its button.
               if (this.rowVisible(y) && my >= y && my < y + ROW && mx < this.contentRight()) {
                  this.onClick.accept(e.item());
                  UiSounds.action();
                  return true;
               }

               y += ROW;
            }

            return false;
         }
      }
   }

   public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
      if (this.draggingScrollbar && event.button() == 0) {
         int rowCount = this.rows().size();
         // The row count is recomputed so maxScroll matches what render will draw.
         this.scrollPixels = GuiHelper.scrollOffsetFromThumbDrag((int)event.y(), this.scrollbarGrabOffset, this.scrollbarMetrics(rowCount),
            this.maxScroll(rowCount)
         );
         return true;
      } else {
         return super.mouseDragged(event, dragX, dragY);
      }
   }

   public boolean mouseReleased(MouseButtonEvent event) {
      if (event.button() == 0) {
         // Ending the drag on release anywhere keeps a later drag from continuing after the button
         // went up outside the widget.
         this.draggingScrollbar = false;
      }

      return super.mouseReleased(event);
   }

   public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
      if (this.active && this.visible && this.isMouseOver(mouseX, mouseY)) {
         if (scrollY > 0.0) {
            // Wheel up moves one row toward the top and stops at 0; wheel down stops at maxScroll.
            this.scrollPixels = Math.max(0, this.scrollPixels - ROW);
         } else if (scrollY < 0.0) {
            this.scrollPixels = Math.min(this.maxScroll(this.rows().size()), this.scrollPixels + ROW);
         }

         // Consumed even when scrollY is 0, as long as the cursor is over the pane.
         return true;
      } else {
         return false;
      }
   }

   protected void updateWidgetNarration(NarrationElementOutput out) {
      out.add(NarratedElementType.TITLE, Component.literal(this.whitelistedSide ? "Whitelisted items" : "Items not whitelisted"));
   }

   /**
    * The lowercase name is kept beside the display name so the filter never lowercases during
    * rendering.
    */
   private record Entry(Item item, String id, ItemStack stack, String name, String nameLower) {
   }
}
