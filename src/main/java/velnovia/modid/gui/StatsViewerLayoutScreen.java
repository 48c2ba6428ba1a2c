/*
 * Full-screen editor where the player drags the stats block above their own name tag, which sets
 * nameTagOffsetX and nameTagOffsetY. The background pass draws the local player model.
 * extractRenderState then draws stats lines built from StatsDisplayFormatter.sampleData and the
 * current config, with the name tag on a later stratum. Clicks are tested against the bounds
 * StatsViewerNameTagPreview reports for those same lines and offsets. A drag starts from saved
 * values, recomputes the offsets on every move, normalizes them and marks the config dirty.
 */
package velnovia.modid.gui;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.StatsViewerConfig;
import velnovia.modid.feature.statsviewer.StatsDisplayFormatter;
import velnovia.modid.feature.statsviewer.StatsViewerNameTagPreview;
import velnovia.modid.gui.framework.DonutScreen;
import velnovia.modid.gui.widgets.DonutButton;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** Drag-to-position stats name tag. */
public final class StatsViewerLayoutScreen extends Screen implements DonutScreen {
    private static final int PREVIEW_WIDTH = 49;
    private static final int PREVIEW_HEIGHT = 70;
    private static final int ENTITY_SIZE = 30;
    private static final float MODEL_SCALE = 0.0625F;

    private final Screen parent;
    /**
     * Set only by a left click inside the stats bounds and cleared on any left release; while it
     * is true, drags move the offsets and the outline is drawn.
     */
    private boolean dragging;
    private double dragStartMouseX;
    private double dragStartMouseY;
    /**
     * Offsets saved when the drag starts; each move adds the total mouse delta to these, so small
     * steps do not add up into drift.
     */
    private float dragStartOffsetX;
    private float dragStartOffsetY;
    /**
     * The name tag starts this many pixels above the top of the preview box.
     */
    private static final int NAME_TAG_OFFSET_FROM_PREVIEW_TOP = -12;

    public StatsViewerLayoutScreen(Screen parent) {
        super(Component.literal("Stats name-tag layout"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int resetW = 76;
        int doneW = 76;
        int gap = 6;
        // Centers the button pair: total width is 76 + 6 + 76 = 158, so on a 320-wide screen bx is
        // 81 and Done starts at 163.
        int bx = (this.width - (resetW + gap + doneW)) / 2;
        int yBtn = this.height - 22;

        this.addRenderableWidget(
                DonutButton.builder(Component.literal("Reset layout"), btn -> {
                            // Reset writes the config directly, and the next frame shows it
                            // because bounds and drawing read the config each time.
                            ConfigManager.get().statsViewer.resetLayout();
                            ConfigManager.markDirty();
                        })
                        .bounds(bx, yBtn, resetW, 16)
                        .build());
        this.addRenderableWidget(
                DonutButton.builder(Component.literal("Done"), btn -> this.onClose())
                        .bounds(bx + resetW + gap, yBtn, doneW, 16)
                        .style(DonutButton.Style.PRIMARY)
                        .silent()
                        .build());
    }

    private int modelCenterX() {
        return this.width / 2;
    }

    private int modelCenterY() {
        return this.height / 2 + 36;
    }

    private Component previewPlayerName() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            return mc.player.getDisplayName();
        }
        return Component.literal("Player");
    }

    private List<Component> previewStatLines() {
        // Rebuilt from the current config on each call, and both rendering and hit-testing use it.
        return StatsDisplayFormatter.buildStatLines(
                StatsDisplayFormatter.sampleData(),
                ConfigManager.get().statsViewer);
    }

    private int previewTopY() {
        return this.modelCenterY() - PREVIEW_HEIGHT / 2;
    }

    private int nameTagTopY() {
        // Example: on a 240-high screen modelCenterY is 156, previewTopY is 156 - 35 = 121, and
        // the tag top is 109.
        return previewTopY() + NAME_TAG_OFFSET_FROM_PREVIEW_TOP;
    }

    private void drawPlayerPreview(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // With no player, no model is drawn, but the stats and the fallback name still render.
        if (player == null) {
            return;
        }

        int cx = this.modelCenterX();
        int cy = this.modelCenterY();
        int x0 = cx - PREVIEW_WIDTH / 2;
        int y0 = cy - PREVIEW_HEIGHT / 2;
        int x1 = cx + PREVIEW_WIDTH / 2;
        int y1 = cy + PREVIEW_HEIGHT / 2;

        // The look target is the box center, so the model faces straight ahead instead of
        // following the cursor.
        float lookX = (x0 + x1) * 0.5f;
        float lookY = (y0 + y1) * 0.5f;
        InventoryScreen.extractEntityInInventoryFollowsMouse(
                graphics, x0, y0, x1, y1, ENTITY_SIZE, MODEL_SCALE, lookX, lookY, player);
    }

    private void drawNameAndStats(GuiGraphicsExtractor graphics, StatsViewerConfig cfg, boolean showOutline) {
        int nameTop = this.nameTagTopY();
        int centerX = this.modelCenterX();
        List<Component> lines = previewStatLines();
        StatsViewerNameTagPreview.drawStatsAboveName(
                this.font, graphics, centerX, nameTop, lines, cfg.nameTagOffsetX, cfg.nameTagOffsetY);

        if (showOutline) {
            int[] b = this.statsBounds(cfg);
            // A non-positive width means there is nothing to outline.
            if (b[2] > 0) {
                graphics.outline(b[0], b[1], b[2], b[3], Theme.ACCENT);
            }
        }

        // A new stratum draws the name tag over the stats and the outline.
        graphics.nextStratum();
        StatsViewerNameTagPreview.drawSingleTag(this.font, graphics, centerX, nameTop, this.previewPlayerName());
    }

    private int[] statsBounds(StatsViewerConfig cfg) {
        // Returns left, top, width and height, in the order inStatsBlock and the outline call read
        // them.
        return StatsViewerNameTagPreview.statsBounds(
                this.font, this.modelCenterX(), this.nameTagTopY(),
                this.previewStatLines(), cfg.nameTagOffsetX, cfg.nameTagOffsetY);
    }

    private boolean inStatsBlock(int mx, int my, StatsViewerConfig cfg) {
        int[] b = this.statsBounds(cfg);
        if (b[2] <= 0) {
            return false;
        }
        // Half-open test, so the right and bottom edges count as outside.
        return mx >= b[0] && mx < b[0] + b[2] && my >= b[1] && my < b[1] + b[3];
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets such as the buttons get the click first, so only unhandled left clicks can start
        // a drag.
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        if (event.button() != 0) {
            return false;
        }

        StatsViewerConfig cfg = ConfigManager.get().statsViewer;
        int mx = (int) event.x();
        int my = (int) event.y();

        if (this.inStatsBlock(mx, my, cfg)) {
            this.dragging = true;
            this.dragStartMouseX = mx;
            this.dragStartMouseY = my;
            this.dragStartOffsetX = cfg.nameTagOffsetX;
            this.dragStartOffsetY = cfg.nameTagOffsetY;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (event.button() == 0 && this.dragging) {
            StatsViewerConfig cfg = ConfigManager.get().statsViewer;
            // Each 40 pixels of mouse travel moves an offset by 1.0. Example: dragging 60 pixels
            // right from an offset of 0.5 gives 0.5 + 1.5 = 2.0, before normalizeLayout adjusts
            // it.
            float dx = (float) ((event.x() - this.dragStartMouseX) / 40.0);
            float dy = (float) ((event.y() - this.dragStartMouseY) / 40.0);
            cfg.nameTagOffsetX = this.dragStartOffsetX + dx;
            cfg.nameTagOffsetY = this.dragStartOffsetY + dy;
            cfg.normalizeLayout();
            ConfigManager.markDirty();
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // The base handler always runs, and any left release ends a drag, wherever the cursor is.
        boolean ret = super.mouseReleased(event);
        if (event.button() == 0) {
            this.dragging = false;
        }
        return ret;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xD0101828);
        this.drawPlayerPreview(graphics);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(
                this.font,
                Component.literal("Click and hold the stats to drag them around"),
                this.width / 2,
                12,
                Theme.TEXT_PRIMARY);

        StatsViewerConfig cfg = ConfigManager.get().statsViewer;
        this.drawNameAndStats(graphics, cfg, this.dragging);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        UiSounds.back();
        // Normalizing on close means the stored offsets pass through normalizeLayout even when no
        // drag happened.
        ConfigManager.get().statsViewer.normalizeLayout();
        ConfigManager.markDirty();
        if (this.minecraft != null) {
            McCompat.setScreen(this.minecraft, this.parent);
        }
    }
}
