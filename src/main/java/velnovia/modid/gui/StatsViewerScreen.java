/*
 * Builds the Stats Viewer settings card: an API key field with a reveal button, one row per stat
 * type with move-up, move-down and enable controls, and a button that opens the HUD layout editor.
 * Every control writes straight into the shared StatsViewerConfig from ConfigManager and then
 * calls markDirty. Reordering rebuilds the whole widget set. buildControls and renderBody must
 * therefore step rows with the same stride and read the same normalized order, or labels drift
 * away from their controls. Closing normalizes the config once more.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.StatsViewerConfig;
import velnovia.modid.feature.statsviewer.DonutStatType;
import velnovia.modid.gui.framework.PanelScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.MaskedEditBox;
import velnovia.modid.gui.widgets.RevealToggleButton;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class StatsViewerScreen extends PanelScreen {
   /**
    * These base pixel widths are unscaled and pass through layout.px before use, so they shrink
    * with the card scale.
    */
   private static final int LABEL_COL_WIDTH = 80;
   private static final int ARROW_WIDTH = 14;
   private static final int ARROW_GAP = 2;
   private static final int REVEAL_WIDTH = 16;

   /**
    * Held on the screen instance rather than in config, so the reveal state survives rebuilds
    * caused by reordering but starts false on a new screen.
    */
   private boolean apiKeyRevealed;

   public StatsViewerScreen(Screen parent) {
      super(parent, Component.literal("Stats Viewer"));
   }

   @Override
   protected boolean scaleToFit() {
      return true;
   }

   @Override
   protected int desiredCardWidth() {
      return 320;
   }

   @Override
   protected int desiredCardHeight() {
      // One row for the API key, one per stat type, and one for the HUD button.
      int rows = 1 + DonutStatType.values().length + 1;
      // A gap sits between rows but not after the last, hence the single ROW_GAP subtracted; with
      // three stat types this is 5 * 22 - 4 + 10 + 6 = 122, and the card height is 36 + 122 + 28 =
      // 186.
      int body = rows * (Theme.CONTROL_HEIGHT + Theme.ROW_GAP) - Theme.ROW_GAP + Theme.CARD_PADDING + Theme.PRE_FOOTER_GAP;
      return Theme.HEADER_HEIGHT + body + Theme.FOOTER_HEIGHT;
   }

   @Override
   protected Component subtitle() {
      return Component.literal("Shows the stats of players above their head");
   }

   /**
    * Reorder buttons call this so that every arrow's active state and every row position is
    * recomputed from the new order.
    */
   protected void refreshStatControls() {
      rebuild();
   }

   @Override
   protected void buildControls() {
      // Labels take a fixed scaled column on the left and are drawn in renderBody; all controls
      // start to the right of it.
      int labelCol = layout.px(LABEL_COL_WIDTH);
      int controlX = contentX() + labelCol;
      int controlWidth = contentWidth() - labelCol;
      int rowH = layout.controlHeight();
      int gap = layout.rowGap();
      int y = contentTop();

      StatsViewerConfig cfg = ConfigManager.get().statsViewer;
      // Normalized before iterating so the rows are built from the same order that renderBody uses
      // for its labels.
      cfg.normalizeStatOrder();

      int arrowW = layout.px(ARROW_WIDTH);
      int revealW = layout.px(REVEAL_WIDTH);
      // The key field leaves room for the reveal button plus a scaled 2 px gap, which is added
      // back when the button is placed.
      int apiKeyWidth = controlWidth - revealW - layout.px(2);
      MaskedEditBox apiKey = new MaskedEditBox(this.font, controlX, y, apiKeyWidth, rowH, Component.literal("api"));
      apiKey.setMaxLength(128);
      apiKey.setValue(cfg.apiKey);
      apiKey.setHint(Component.literal("Paste /api key"));
      // Masked unless the reveal flag is set, so a rebuild keeps the user's last choice.
      apiKey.setMasked(!this.apiKeyRevealed);
      apiKey.setResponder(s -> {
         cfg.apiKey = s;
         ConfigManager.markDirty();
      });
      this.addRenderableWidget(apiKey);

      // Reads and writes apiKeyRevealed through the supplier and consumer, and updates the
      // existing field's mask directly without a rebuild.
      RevealToggleButton reveal = new RevealToggleButton(
         controlX + apiKeyWidth + layout.px(2), y, revealW, rowH, () -> this.apiKeyRevealed, revealed -> {
            this.apiKeyRevealed = revealed;
            apiKey.setMasked(!revealed);
         }
      );
      reveal.setTooltip(Tooltip.create(this.apiKeyRevealed ? Component.literal("Hide API key") : Component.literal("Show API key")));
      this.addRenderableWidget(reveal);
      y += rowH + gap;

      // Both arrows and both gaps come off the left of the control area, so the toggle ends at the
      // same right edge as the key field; at scale 1 this removes 14 * 2 + 2 * 2 = 32 px.
      int toggleWidth = controlWidth - arrowW * 2 - layout.px(ARROW_GAP) * 2;
      int toggleX = controlX + arrowW * 2 + layout.px(ARROW_GAP) * 2;
      for (DonutStatType stat : cfg.orderedStats()) {
         int index = cfg.statIndex(stat);
         DonutButton up = DonutButton.builder(Component.literal("▲"), b -> {
               cfg.moveStat(stat, -1);
               ConfigManager.markDirty();
               this.refreshStatControls();
            })
            .bounds(controlX, y, arrowW, rowH)
            .style(DonutButton.Style.GHOST)
            .build();
         // The first stat cannot move higher and the last cannot move lower, so those arrows are
         // disabled.
         up.active = index > 0;
         up.setTooltip(Tooltip.create(Component.literal("Move higher (further above name)")));
         this.addRenderableWidget(up);

         DonutButton down = DonutButton.builder(Component.literal("▼"), b -> {
               cfg.moveStat(stat, 1);
               ConfigManager.markDirty();
               this.refreshStatControls();
            })
            .bounds(controlX + arrowW + layout.px(ARROW_GAP), y, arrowW, rowH)
            .style(DonutButton.Style.GHOST)
            .build();
         down.active = index < cfg.orderedStats().size() - 1;
         down.setTooltip(Tooltip.create(Component.literal("Move lower (closer to name)")));
         this.addRenderableWidget(down);

         // The toggle reads its state through a supplier, so it reflects the config rather than a
         // value captured at build time.
         this.addRenderableWidget(ToggleButton.forSettings(toggleX, y, toggleWidth, rowH, () -> cfg.isStatEnabled(stat), v -> {
            cfg.setStatEnabled(stat, v);
            ConfigManager.markDirty();
         }));
         y += rowH + gap;
      }

      this.addRenderableWidget(
         DonutButton.builder(Component.literal("Edit HUD layout…"), b -> {
               // If minecraft is null, the click does nothing.
               if (this.minecraft != null) {
                  // This screen is passed as the layout editor's parent.
                  McCompat.setScreen(this.minecraft, new StatsViewerLayoutScreen(this));
               }
            })
            .bounds(controlX, y, controlWidth, rowH)
            .build()
      );
      this.addFooterBackButton(72, DonutButton.Style.PRIMARY);
   }

   @Override
   protected void renderBody(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      StatsViewerConfig cfg = ConfigManager.get().statsViewer;
      // Normalized again so the label order matches the rows that buildControls created from the
      // same config.
      cfg.normalizeStatOrder();
      int labelX = this.contentX();
      int rowH = this.layout.controlHeight();
      int gap = this.layout.rowGap();
      // Centres a text line in the control row, with a 1 px downward nudge; for example a 9 px line
      // in an 18 px row gives 4 + 1 = 5.
      int textOffset = (rowH - this.font.lineHeight) / 2 + 1;
      // Rows use the same rowH + gap stride as buildControls, starting at contentTop, so each
      // label lines up beside its control.
      int rowY = this.contentTop() + textOffset;
      graphics.text(this.font, Component.literal("API key"), labelX, rowY, Theme.TEXT_PRIMARY, false);
      rowY += rowH + gap;

      for (DonutStatType stat : cfg.orderedStats()) {
         graphics.text(this.font, Component.literal(stat.label()), labelX, rowY, Theme.TEXT_PRIMARY, false);
         rowY += rowH + gap;
      }

      graphics.text(this.font, Component.literal("HUD"), labelX, rowY, Theme.TEXT_PRIMARY, false);
   }

   @Override
   protected void onBeforeClose() {
      // The whole stats-viewer config is normalized before leaving and marked dirty, like every
      // other edit.
      ConfigManager.get().statsViewer.normalize();
      ConfigManager.markDirty();
   }
}
