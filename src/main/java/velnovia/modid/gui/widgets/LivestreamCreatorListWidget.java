/*
 * Shows the livestream notifier's tracked creators as a clipped, scrollable list, each row
 * carrying a name, a platform line, an on/off toggle and a remove button. Every layout query goes
 * through filteredSorted, which re-reads the config's creator list, sorts it by display label and
 * applies the lowercase filter, so edits made elsewhere show on the next frame. Rendering and
 * mouseClicked walk the rows with the same geometry, so any change to row layout must be made in
 * both. Clicks change the config's own entries and then notify the poll service and notifier
 * manager. The scrollbar drag state is held across mouseClicked, mouseDragged and mouseReleased.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig;
import velnovia.modid.config.LivestreamNotifierConfig.CreatorEntry;
import velnovia.modid.feature.livestream.LivestreamNotifierManager;
import velnovia.modid.feature.livestream.LivestreamPlatform;
import velnovia.modid.feature.livestream.LivestreamPollService;
import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;

import java.util.ArrayList;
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

/** Scrollable list of tracked livestream creators with enable toggles. */
public final class LivestreamCreatorListWidget extends AbstractWidget {
   /** Row pitch in pixels. */
   private static final int ROW = 26;
   /**
    * Width of the scrollbar track, also used as the hit-test width in isOverScrollbar.
    */
   private static final int TRACK_W = 5;
   /**
    * Toggle track size; drawMiniToggle draws its hover halo as a fixed 22 by 14 box, one pixel
    * beyond these on each side.
    */
   private static final int TOGGLE_W = 20;
   private static final int TOGGLE_H = 12;
   private static final int TOP_INSET = 3;
   /**
    * Gap kept between the remove button and contentRight.
    */
   private static final int REMOVE_RIGHT_MARGIN = 3;
   /**
    * Stored already trimmed and lowercased by setFilter; empty means no filtering.
    */
   private String filter = "";
   /**
    * Pixels scrolled down from the first row; render clamps it to 0..maxScroll every frame, since
    * the list can shrink between frames.
    */
   private int scrollPixels;
   /**
    * Set only when a press lands on the scrollbar thumb, and cleared on any left-button release.
    */
   private boolean draggingScrollbar;
   /**
    * Distance from the thumb's top edge to the press point, so dragging keeps the thumb under the
    * cursor at the same spot.
    */
   private int scrollbarGrabOffset;

   public LivestreamCreatorListWidget(int x, int y, int width, int height) {
      super(x, y, width, height, Component.empty());
   }

   public void setFilter(String filter) {
      this.filter = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
      // Resets to the top because the old offset may exceed the new, shorter content.
      this.scrollPixels = 0;
   }

   private List<CreatorEntry> filteredSorted() {
      LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
      // Shallow copy: sorting it leaves the config list's order alone, but the entries are the
      // config's own objects, so toggling one in mouseClicked changes the config.
      List<CreatorEntry> entries = new ArrayList<>(cfg.creators);
      entries.sort((a, b) -> displayLabel(a).compareToIgnoreCase(displayLabel(b)));
      if (this.filter.isEmpty()) {
         return entries;
      }

      List<CreatorEntry> out = new ArrayList<>();
      for (CreatorEntry e : entries) {
         // The filter matches label, channel URL or platform name, so filter "twitch" keeps every
         // Twitch creator whatever its name.
         String hay = (displayLabel(e) + " " + e.channelUrl + " " + platformLabel(e)).toLowerCase(Locale.ROOT);
         if (hay.contains(this.filter)) {
            out.add(e);
         }
      }

      return out;
   }

   private static String displayLabel(CreatorEntry e) {
      if (e.displayName != null && !e.displayName.isBlank()) {
         return e.displayName;
      } else if (e.platformId != null && !e.platformId.isBlank()) {
         // A leading @ of a handle is dropped for display, so "@name" shows as "name".
         return e.platformId.startsWith("@") ? e.platformId.substring(1) : e.platformId;
      } else {
         return "Creator";
      }
   }

   private static String platformLabel(CreatorEntry e) {
      LivestreamPlatform p = LivestreamPlatform.fromConfig(e.platform);
      // An unknown or missing platform gives an empty label; callers then omit the platform line
      // or show only the notifications-off text.
      if (p == null) {
         return "";
      } else {
         return switch (p) {
            case TWITCH -> "Twitch";
            case YOUTUBE -> "YouTube";
            case TIKTOK -> "TikTok";
         };
      }
   }

   private int innerTop() {
      return this.getY() + TOP_INSET;
   }

   private int innerHeight() {
      // Leaves TOP_INSET at the top and 3 more pixels at the bottom.
      return this.getHeight() - 6;
   }

   private int innerBottom() {
      return this.innerTop() + this.innerHeight();
   }

   private int contentHeight() {
      // Filtered-out rows take no space; 10 matching creators give 260 px.
      return this.filteredSorted().size() * ROW;
   }

   private int maxScroll() {
      // 260 px of rows in a 120 px widget (114 inner) allow 146 px of scroll; zero means
      // everything fits and no scrollbar is shown.
      return Math.max(0, this.contentHeight() - this.innerHeight());
   }

   private void clampScroll() {
      this.scrollPixels = Math.max(0, Math.min(this.scrollPixels, this.maxScroll()));
   }

   private int scrollbarTrackX() {
      return GuiHelper.scrollbarTrackX(this.getX() + this.getWidth(), TRACK_W);
   }

   private int contentRight() {
      // Content stops 4 px left of the scrollbar when one is shown, otherwise 8 px inside the
      // right edge; x 10 and width 200 with no scroll give 202.
      return (this.maxScroll() > 0 ? this.scrollbarTrackX() : this.getX() + this.getWidth() - 4) - 4;
   }

   private boolean isOverScrollbar(int mx, int my) {
      // The scrollbar takes clicks only while there is something to scroll.
      return this.maxScroll() > 0
         && GuiHelper.isInside(mx, my, this.scrollbarTrackX(), this.innerTop(), TRACK_W, this.innerHeight());
   }

   private GuiHelper.VerticalScrollbarMetrics scrollbarMetrics() {
      return GuiHelper.verticalScrollbarMetrics(
         this.innerTop(), this.innerHeight(), this.scrollPixels, this.maxScroll(), this.innerHeight(), this.contentHeight()
      );
   }

   private void applyScrollbarFromMouseY(int my) {
      // Turns the cursor's y, less the grab offset, back into a scroll offset through the shared
      // helper.
      this.scrollPixels = GuiHelper.scrollOffsetFromThumbDrag(my, this.scrollbarGrabOffset, this.scrollbarMetrics(), this.maxScroll());
   }

   @Override
   protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      // Clamped first because entries may have been removed or filtered since the last frame.
      this.clampScroll();
      GuiHelper.fillRounded(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Theme.SURFACE, 2);
      GuiHelper.strokeRounded(graphics, this.getX(), this.getY(), this.getWidth(), this.getHeight(), Theme.CARD_BORDER, 2);
      Font font = Minecraft.getInstance().font;
      List<CreatorEntry> rows = this.filteredSorted();
      int top = this.innerTop();
      int bottom = this.innerBottom();
      int removeSize = GuiHelper.listActionButtonSize(font);
      int textLeft = this.getX() + 7;
      // Scissor between the insets so rows only partly scrolled into view are cut instead of drawn
      // over the border.
      graphics.enableScissor(this.getX() + 1, top, this.getX() + this.getWidth() - 1, bottom);

      try {
         // Rows start above the inner top by the scroll amount: top 53 and scroll 40 put the first
         // row at 13.
         int y = top - this.scrollPixels;

         for (CreatorEntry entry : rows) {
            // Draws any row that overlaps the inner area: with the numbers above, the first row
            // (13..39) is skipped, and the second (39..65) is drawn and clipped.
            if (y + ROW > top && y < bottom) {
               int removeX = this.contentRight() - removeSize - REMOVE_RIGHT_MARGIN;
               int toggleX = removeX - 6 - TOGGLE_W;
               // Layout runs right to left: remove button, 6 px gap, toggle, 6 px gap, then the
               // name. contentRight 202 and a 12 px button give removeX 187 and toggleX 161, and
               // with textLeft 17 a 138 px name width, never below 4.
               int maxNameW = Math.max(4, toggleX - textLeft - 6);
               boolean enabled = entry.enabled;
               boolean rowHovered = GuiHelper.isInside(mouseX, mouseY, this.getX() + 2, y, this.contentRight() - this.getX() - 4, ROW);
               if (rowHovered) {
                  graphics.fill(this.getX() + 2, y, this.contentRight(), y + ROW, Theme.ROW_HOVER);
               }

               // Disabled creators get a muted name, and their second line gains a
               // notifications-off note.
               int nameColor = enabled ? Theme.TEXT_PRIMARY : Theme.TEXT_MUTED;
               int subColor = Theme.TEXT_MUTED;
               String name = GuiHelper.ellipsize(font, displayLabel(entry), maxNameW);
               int textY = y + 4;
               graphics.text(font, Component.literal(name), textLeft, textY, nameColor, false);
               String sub = platformLabel(entry);
               if (enabled) {
                  if (!sub.isEmpty()) {
                     graphics.text(font, Component.literal(sub), textLeft, textY + font.lineHeight, subColor, false);
                  }
               } else {
                  String label = sub.isEmpty() ? "Notifications off" : sub + " · Notifications off";
                  graphics.text(font, Component.literal(GuiHelper.ellipsize(font, label, maxNameW)), textLeft, textY + font.lineHeight, subColor, false);
               }

               // The toggle sits 7 px down, centring its 12 px height in the 26 px row.
               int toggleY = y + 7;
               boolean toggleHovered = GuiHelper.isInside(mouseX, mouseY, toggleX, toggleY, TOGGLE_W, TOGGLE_H);
               this.drawMiniToggle(graphics, toggleX, toggleY, enabled, toggleHovered);
               int removeY = y + (ROW - removeSize) / 2;
               boolean removeHovered = GuiHelper.isInside(mouseX, mouseY, removeX, removeY, removeSize, removeSize);
               GuiHelper.drawListActionButton(graphics, font, removeX, removeY, removeSize, "-", removeHovered, true);
            }

            y += ROW;
         }
      } finally {
         // Runs in finally so the scissor is popped even if drawing a row throws.
         graphics.disableScissor();
      }

      // The scrollbar is drawn outside the scissor, and only when scrolling is possible.
      if (this.maxScroll() > 0) {
         GuiHelper.drawVerticalScrollbar(
            graphics, this.scrollbarTrackX(), this.innerTop(), TRACK_W, this.innerHeight(), this.scrollPixels, this.maxScroll(), this.innerHeight(), this.contentHeight()
         );
      }
   }

   private void drawMiniToggle(GuiGraphicsExtractor g, int x, int y, boolean on, boolean hovered) {
      if (hovered) {
         // The halo is one pixel larger than the track on every side.
         GuiHelper.fillRounded(g, x - 1, y - 1, 22, 14, Theme.ACCENT, 3);
      }

      int track = on ? Theme.TOGGLE_ON_TRACK : Theme.TOGGLE_OFF_TRACK;
      GuiHelper.fillRounded(g, x, y, TOGGLE_W, TOGGLE_H, track, 3);
      int knob = 8;
      // An 8 px knob with a 2 px inset sits at x+10 when on and at x+2 when off; y+2 centres it in
      // the 12 px track.
      int knobX = on ? x + TOGGLE_W - knob - 2 : x + 2;
      GuiHelper.fillRounded(g, knobX, y + 2, knob, knob, Theme.TOGGLE_KNOB, 2);
   }

   public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
      // Only left clicks inside an active, visible widget are handled; anything else returns false
      // so it passes on.
      if (this.active && this.visible && this.isMouseOver(event.x(), event.y()) && event.button() == 0) {
         int mx = (int)event.x();
         int my = (int)event.y();
         if (this.isOverScrollbar(mx, my)) {
            GuiHelper.VerticalScrollbarMetrics metrics = this.scrollbarMetrics();
            // A press on the track outside the thumb is consumed but neither jumps the list nor
            // starts a drag.
            if (GuiHelper.isMouseOverVerticalThumb(my, metrics)) {
               this.draggingScrollbar = true;
               this.scrollbarGrabOffset = my - metrics.thumbY();
            }

            return true;
         } else {
            Font font = Minecraft.getInstance().font;
            // Recomputes the same rows and geometry as the render pass so hits match what was
            // drawn.
            List<CreatorEntry> rows = this.filteredSorted();
            int top = this.innerTop();
            int bottom = this.innerBottom();
            int removeSize = GuiHelper.listActionButtonSize(font);
            LivestreamNotifierConfig cfg = ConfigManager.get().livestreamNotifier;
            int y = top - this.scrollPixels;

            for (CreatorEntry entry : rows) {
               // Only rows that overlap the visible area can be hit, matching what render drew.
               if (y + ROW > top && y < bottom) {
                  int removeX = this.contentRight() - removeSize - REMOVE_RIGHT_MARGIN;
                  int toggleX = removeX - 6 - TOGGLE_W;
                  int toggleY = y + 7;
                  int removeY = y + (ROW - removeSize) / 2;
                  if (GuiHelper.isInside(mx, my, toggleX, toggleY, TOGGLE_W, TOGGLE_H)) {
                     // Flips the flag on the shared config entry, then marks the config dirty.
                     entry.enabled = !entry.enabled;
                     ConfigManager.markDirty();
                     // Turning off drops the creator's poll state and treats it as gone offline;
                     // turning on asks for a poll soon instead.
                     if (!entry.enabled) {
                        LivestreamPollService.forgetCreator(entry.id);
                        LivestreamNotifierManager.onCreatorOffline(entry.id);
                        UiSounds.toggleOff();
                     } else {
                        LivestreamPollService.pollAllSoon();
                        UiSounds.toggleOn();
                     }

                     return true;
                  }

                  if (GuiHelper.isInside(mx, my, removeX, removeY, removeSize, removeSize)) {
                     // Removes from the config's list, not from the sorted copy, so the loop over
                     // rows is not disturbed; the method returns right after anyway.
                     if (cfg.creators.remove(entry)) {
                        LivestreamPollService.forgetCreator(entry.id);
                        LivestreamNotifierManager.onCreatorOffline(entry.id);
                        ConfigManager.markDirty();
                        UiSounds.action();
                     }

                     // The list is now shorter, so the offset may exceed maxScroll.
                     this.clampScroll();
                     return true;
                  }
               }

               y += ROW;
            }

            return false;
         }
      } else {
         return false;
      }
   }

   public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
      // Only a drag that started on the thumb moves the list; others go to the base widget.
      if (this.draggingScrollbar && event.button() == 0) {
         this.applyScrollbarFromMouseY((int)event.y());
         return true;
      } else {
         return super.mouseDragged(event, dragX, dragY);
      }
   }

   public boolean mouseReleased(MouseButtonEvent event) {
      if (event.button() == 0) {
         // Ends any scrollbar drag, even when the release is outside the widget.
         this.draggingScrollbar = false;
      }

      return super.mouseReleased(event);
   }

   public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
      // Wheel events are left unconsumed when the whole list fits.
      if (this.active && this.visible && this.isMouseOver(mouseX, mouseY) && this.maxScroll() > 0) {
         // One notch moves one row, 26 px, bounded by 0 and maxScroll.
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
      out.add(NarratedElementType.TITLE, Component.literal("Tracked creators list"));
   }
}
