/*
 * Lets the player move and resize one HUD box on a dimmed full-screen overlay, with the box stored
 * as fractions of screen width and height that the subclass reads and writes. A left click in the
 * corner handle starts a resize and a click elsewhere in the box starts a move. Drags add the
 * mouse offset from the press point, as a screen fraction, to the fractions captured at the press.
 * Release, Reset and close each turn the fractions into clamped pixels with boxPixels and write
 * them back through writeLayoutFromPixels. Each change is flagged with ConfigManager.markDirty.
 */
package velnovia.modid.gui.framework;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.ScaleSlider;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Drag-and-resize full-screen layout editor for one HUD overlay box.
 *
 * <p>Subclasses supply the layout fractions, the text scale, the content
 * preview render, and label strings.
 */
public abstract class HudBoxLayoutScreen extends Screen implements DonutScreen {

    /**
     * Side in pixels of the square resize handle in the box's bottom-right corner, used both for
     * hit testing and for drawing it.
     */
    protected static final int HANDLE = 10;

    protected final @Nullable Screen parent;

    /**
     * mouseClicked sets one of these two flags and clears the other, so at most one is true;
     * mouseReleased clears both on a left-button release.
     */
    private boolean dragging;
    private boolean resizingBr;
    /**
     * Snapshots taken at press time; each drag event measures the total offset from the press
     * point and adds it to these, rather than summing per-event deltas.
     */
    private double dragStartMouseX;
    private double dragStartMouseY;
    private double dragStartLeftFrac;
    private double dragStartTopFrac;
    private double dragStartWidthFrac;
    private double dragStartHeightFrac;

    protected HudBoxLayoutScreen(@Nullable Screen parent, Component title) {
        super(title);
        this.parent = parent;
    }

    protected abstract void normalizeConfig();

    protected abstract void resetLayout();

    protected abstract void writeLayoutFromPixels(int left, int top, int width, int height);

    protected abstract double layoutLeftFrac();

    protected abstract void setLayoutLeftFrac(double v);

    protected abstract double layoutTopFrac();

    protected abstract void setLayoutTopFrac(double v);

    protected abstract double layoutWidthFrac();

    protected abstract void setLayoutWidthFrac(double v);

    protected abstract double layoutHeightFrac();

    protected abstract void setLayoutHeightFrac(double v);

    protected abstract double textScale();

    protected abstract void setTextScale(double v);

    protected abstract double minTextScale();

    protected abstract double maxTextScale();

    /**
     * Subclasses paint their preview using the current box pixel bounds.
     * Called each frame from {@link #extractRenderState}.
     */
    protected abstract void drawPreview(GuiGraphicsExtractor g, Minecraft mc,
            int left, int top, int width, int height);

    protected Component instructionText() {
        return Component.literal("Drag the box to move. Drag the bottom-right corner to resize.");
    }

    protected Component sliderLabel() {
        return Component.literal("Text scale");
    }

    @Override
    protected void init() {
        // Normalizing first means the initial write-back below starts from fractions the subclass
        // has already adjusted.
        normalizeConfig();
        // snap to the current fractions so the initial rectangle matches config.
        int[] syncBox = new int[4];
        boxPixels(syncBox);
        writeLayoutFromPixels(syncBox[0], syncBox[1], syncBox[2], syncBox[3]);
        ConfigManager.markDirty();

        int btnH = 16;
        int resetW = 76;
        int doneW = 76;
        int gap = 6;
        // Centers the Reset and Done row, for example with width 400: (400 - 158) / 2 = 121, so
        // Reset spans 121–197 and Done spans 203–279.
        int bx = (width - (resetW + gap + doneW)) / 2;
        // Caps the slider at 200 px, and on narrow screens leaves 10 px on each side, for example
        // width 150 gives 130.
        int sliderW = Math.min(200, width - 20);
        int sliderH = Theme.SLIDER_HEIGHT;
        // The slider sits 54 px above the bottom and the buttons 22 px above it;
        // extractRenderState draws the slider label at height - 64, just above the slider.
        int sliderY = height - 54;
        int yBtn = height - 22;

        addRenderableWidget(new ScaleSlider(
                (width - sliderW) / 2, sliderY, sliderW, sliderH,
                minTextScale(), maxTextScale(),
                this::textScale,
                v -> {
                    setTextScale(v);
                    normalizeConfig();
                    ConfigManager.markDirty();
                }));
        addRenderableWidget(DonutButton.builder(Component.literal("Reset HUD"),
                        btn -> {
                            // After resetting, the fractions are passed through boxPixels so the
                            // stored layout matches the clamped, minimum-sized rectangle that is
                            // actually drawn.
                            resetLayout();
                            int[] box = new int[4];
                            boxPixels(box);
                            writeLayoutFromPixels(box[0], box[1], box[2], box[3]);
                            ConfigManager.markDirty();
                        })
                .bounds(bx, yBtn, resetW, btnH)
                .build());
        // Done routes through onClose, so the button and any other close path share the same final
        // write-back and return to the parent.
        addRenderableWidget(DonutButton.builder(Component.literal("Done"), btn -> onClose())
                .bounds(bx + resetW + gap, yBtn, doneW, btnH)
                .style(DonutButton.Style.PRIMARY)
                .silent()
                .build());
    }

    /**
     * Fills out with left, top, width and height in pixels. The origin is floored and the size
     * ceiled, the size is at least 48×28, and the origin is clamped so the box stays on screen.
     * For example, at 320 px wide with leftFrac 0.9 and widthFrac 0.2, left 288 is clamped to 320
     * - 64 = 256. A box wider than the screen is pinned to 0.
     */
    protected void boxPixels(int[] out) {
        final int gw = this.width;
        final int gh = this.height;
        int left = Mth.floor(layoutLeftFrac() * gw);
        int top = Mth.floor(layoutTopFrac() * gh);
        int boxW = Mth.ceil(layoutWidthFrac() * gw);
        int boxH = Mth.ceil(layoutHeightFrac() * gh);
        boxW = Math.max(48, boxW);
        boxH = Math.max(28, boxH);
        left = Mth.clamp(left, 0, Math.max(0, gw - boxW));
        top = Mth.clamp(top, 0, Math.max(0, gh - boxH));
        out[0] = left;
        out[1] = top;
        out[2] = boxW;
        out[3] = boxH;
    }

    /**
     * The handle is the HANDLE×HANDLE square just inside the box's bottom-right corner; the right
     * and bottom edges are exclusive.
     */
    private boolean inResizeHandle(int mx, int my, int left, int top, int w, int h) {
        int hx = left + w - HANDLE;
        int hy = top + h - HANDLE;
        return mx >= hx && my >= hy && mx < left + w && my < top + h;
    }

    private boolean inBox(int mx, int my, int left, int top, int w, int h) {
        return mx >= left && mx < left + w && my >= top && my < top + h;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets get the click first, so pressing the slider or a button never starts a drag.
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() != 0) return false;
        int mx = (int) event.x();
        int my = (int) event.y();
        int[] b = new int[4];
        boxPixels(b);
        int left = b[0];
        int top = b[1];
        int w = b[2];
        int h = b[3];
        // The handle lies inside the box, so it must be tested before the plain box hit or
        // resizing could never start.
        if (inResizeHandle(mx, my, left, top, w, h)) {
            resizingBr = true;
            dragStartMouseX = mx;
            dragStartMouseY = my;
            dragStartWidthFrac = layoutWidthFrac();
            dragStartHeightFrac = layoutHeightFrac();
            dragging = false;
            return true;
        }
        if (inBox(mx, my, left, top, w, h)) {
            dragging = true;
            dragStartMouseX = mx;
            dragStartMouseY = my;
            dragStartLeftFrac = layoutLeftFrac();
            dragStartTopFrac = layoutTopFrac();
            resizingBr = false;
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drags with buttons other than the left fall through to the default handling.
        if (event.button() != 0) return super.mouseDragged(event, dragX, dragY);
        int gw = this.width;
        int gh = this.height;
        double mx = event.x();
        double my = event.y();
        if (resizingBr) {
            // The offset is a fraction of the screen, for example 40 px to the right on a 400 px
            // screen adds 0.1 to the starting width fraction.
            double dw = (mx - dragStartMouseX) / gw;
            double dh = (my - dragStartMouseY) / gh;
            setLayoutWidthFrac(dragStartWidthFrac + dw);
            setLayoutHeightFrac(dragStartHeightFrac + dh);
            normalizeConfig();
            ConfigManager.markDirty();
            return true;
        }
        if (dragging) {
            double dlx = (mx - dragStartMouseX) / gw;
            double dty = (my - dragStartMouseY) / gh;
            setLayoutLeftFrac(dragStartLeftFrac + dlx);
            setLayoutTopFrac(dragStartTopFrac + dty);
            normalizeConfig();
            ConfigManager.markDirty();
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Whether a move or resize was in progress decides if the final rectangle is written back
        // below.
        boolean wasAct = dragging || resizingBr;
        boolean ret = super.mouseReleased(event);
        if (event.button() == 0) {
            if (wasAct) {
                int[] b = new int[4];
                boxPixels(b);
                // Writing back the clamped pixels makes fractions that were dragged past the
                // screen edge match what was last drawn.
                writeLayoutFromPixels(b[0], b[1], b[2], b[3]);
                ConfigManager.markDirty();
            }
            dragging = false;
            resizingBr = false;
        }
        return ret;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Draw order: backdrop, instructions, preview, white outline, handle, slider label, and
        // finally the widgets through super so they sit on top.
        graphics.fill(0, 0, this.width, this.height, Theme.LAYOUT_OVERLAY);
        graphics.centeredText(this.font, instructionText(), this.width / 2, 12, Theme.TEXT_PRIMARY);

        Minecraft mc = Minecraft.getInstance();
        int[] b = new int[4];
        boxPixels(b);
        int left = b[0];
        int top = b[1];
        int w = b[2];
        int h = b[3];
        drawPreview(graphics, mc, left, top, w, h);
        graphics.outline(left, top, w, h, 0xFFFFFFFF);
        int hx = left + w - HANDLE;
        int hy = top + h - HANDLE;
        graphics.fill(hx, hy, left + w, top + h, Theme.ACCENT);
        int sliderLabelY = this.height - 64;
        graphics.centeredText(this.font, sliderLabel(), this.width / 2, sliderLabelY, Theme.TEXT_SUBTLE);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the layout is edited.
        return false;
    }

    @Override
    public void onClose() {
        // Stores the final clamped rectangle before switching back; if minecraft is null, the
        // layout is still saved but the screen stays as it is.
        UiSounds.back();
        int[] b = new int[4];
        boxPixels(b);
        writeLayoutFromPixels(b[0], b[1], b[2], b[3]);
        ConfigManager.markDirty();
        if (minecraft != null) McCompat.setScreen(minecraft, parent);
    }

}
