/*
 * Lets the user pick a colour through a hue/saturation wheel, a brightness slider and a hex text
 * field, all reading and writing a single RGB value through the supplied getter and setter. The
 * colour itself lives with the caller; this screen keeps only a brightness field, which the wheel
 * uses as the V component both when drawing and when handling clicks. Every edit goes through
 * applyHsv, which writes the RGB, runs onChange and rewrites the hex field with its responder
 * muted; the slider or the brightness field is then resynced as needed. buildControls creates the
 * slider and field and records the wheel and preview positions that the click and render code use,
 * so it has to run before any input arrives.
 */
package velnovia.modid.gui;

import velnovia.modid.gui.framework.PanelScreen;
import velnovia.modid.gui.widgets.DonutAbstractSlider;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.DonutSliderRender;

import java.awt.Color;
import java.util.Locale;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * HSV hue/saturation wheel plus brightness slider and hex field for picking RGB.
 */
public final class ColorPickerScreen extends PanelScreen {
    private static final int WHEEL_RADIUS = 52;
    /**
     * Cell size for drawing the wheel. At scale 1, radius 52 and step 2 give a 53 by 53 grid, of
     * which about 2,200 cells fall inside the circle, each filled separately.
     */
    private static final int WHEEL_STEP = 2;
    private static final int BRIGHTNESS_SLIDER_GAP = 18;
    private static final int BRIGHTNESS_SLIDER_HEIGHT = 22;
    private static final int GAP_ABOVE_FOOTER = 14;
    private static final int HEX_ROW_GAP = 8;
    private static final int HEX_FIELD_W = 68;
    private static final int HEX_FIELD_H = 18;
    private static final int PREVIEW_SIZE = 28;

    private final IntSupplier getColor;
    private final IntConsumer setColor;
    private final Runnable onChange;

    private float brightness;
    private int wheelLeft;
    private int wheelTop;
    private int wheelRadius;
    private int previewX;
    private int previewY;
    private BrightnessSlider brightnessSlider;
    private EditBox hexInput;
    /**
     * True while syncHexField writes the field, so onHexEdited ignores that programmatic update
     * instead of parsing it and applying the colour again.
     */
    private boolean suppressHexResponder;

    public ColorPickerScreen(Screen parent, String title, IntSupplier getColor, IntConsumer setColor, Runnable onChange) {
        super(parent, Component.literal(title));
        this.getColor = getColor;
        this.setColor = setColor;
        // A null callback becomes a no-op so applyHsv can always call it.
        this.onChange = onChange != null ? onChange : () -> {
        };
        // Only the brightness of the starting colour is kept, and the alpha is masked off first;
        // for example, 0x80FF8000 becomes 0xFF8000, whose largest channel 255 gives brightness
        // 1.0.
        int rgb = getColor.getAsInt() & 0xFFFFFF;
        this.brightness = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null)[2];
    }

    @Override
    protected boolean scaleToFit() {
        return true;
    }

    @Override
    protected int desiredCardHeight() {
        return 266;
    }

    /**
     * The three channel readers call the getter on every use rather than caching, so they see each
     * value written through setColor.
     */
    private int red() {
        return (getColor.getAsInt() >> 16) & 0xFF;
    }

    private int green() {
        return (getColor.getAsInt() >> 8) & 0xFF;
    }

    private int blue() {
        return getColor.getAsInt() & 0xFF;
    }

    @Override
    protected void buildControls() {
        int pad = layout.cardPadding();
        int wheelR = layout.px(WHEEL_RADIUS);
        this.wheelRadius = wheelR;
        this.wheelLeft = cardX + pad + layout.px(8);
        this.wheelTop = cardY + layout.headerHeight() + pad + layout.px(8);
        // The slider starts below the wheel's full diameter plus a scaled gap.
        int sliderY = this.wheelTop + 2 * wheelR + layout.px(BRIGHTNESS_SLIDER_GAP);
        int sliderW = cardWidth - pad * 2 - layout.px(16);
        int sliderX = cardX + pad + layout.px(8);
        int sliderH = layout.sliderHeight();
        this.brightnessSlider = new BrightnessSlider(sliderX, sliderY, sliderW, sliderH);
        // Synced to the current colour before the slider is added, so its first frame shows the
        // right percentage.
        this.brightnessSlider.updateFromColor();
        addRenderableWidget(this.brightnessSlider);

        int hexY = sliderY + sliderH + layout.px(HEX_ROW_GAP);
        int hexW = layout.px(HEX_FIELD_W);
        this.hexInput = new EditBox(this.font, sliderX, hexY, hexW, layout.controlHeight(), Component.literal("hex"));
        // Seven characters fit "#" plus six hex digits.
        this.hexInput.setMaxLength(7);
        this.hexInput.setHint(Component.literal("#RRGGBB"));
        // The field is filled before the responder is attached, and the suppress flag also guards
        // later rewrites.
        syncHexField();
        this.hexInput.setResponder(this::onHexEdited);
        addRenderableWidget(this.hexInput);

        int previewSize = layout.px(PREVIEW_SIZE);
        this.previewX = cardX + cardWidth - pad - layout.px(8) - previewSize;
        // The preview square is right-aligned in the card and centred vertically on the wheel's
        // centre.
        this.previewY = this.wheelTop + wheelR - previewSize / 2;

        addFooterBackButton(80, DonutButton.Style.PRIMARY);
    }

    private void syncHexField() {
        int rgb = getColor.getAsInt() & 0xFFFFFF;
        suppressHexResponder = true;
        try {
            hexInput.setValue(String.format(Locale.ROOT, "#%06X", rgb));
        } finally {
            suppressHexResponder = false;
        }
    }

    private void onHexEdited(String raw) {
        if (suppressHexResponder) {
            return;
        }
        // Surrounding spaces and one leading "#" are stripped. Anything other than exactly six
        // remaining characters is ignored, so partial input such as "#FF8" leaves the colour as it
        // is while the user types.
        String s = raw.trim();
        if (s.startsWith("#")) {
            s = s.substring(1);
        }
        if (s.length() != 6) {
            return;
        }
        try {
            // parseInt still rejects non-hex text such as "GG0000"; the exception is caught below.
            int rgb = Integer.parseInt(s, 16) & 0xFFFFFF;
            float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
            applyHsv(hsb[0], hsb[1], hsb[2]);
            // The typed colour's brightness replaces the stored one and the slider moves to match,
            // so later wheel clicks keep this brightness.
            this.brightness = hsb[2];
            brightnessSlider.updateFromColor();
        } catch (NumberFormatException ignored) {
            // not a valid hex value; keep the current color
        }
    }

    private void applyHsv(float hue, float sat, float val) {
        // HSBtoRGB sets the alpha byte, so it is masked off and the setter receives pure RGB; the
        // callers' setters keep their own alpha.
        int rgb = Color.HSBtoRGB(hue, sat, val) & 0xFFFFFF;
        setColor.accept(rgb);
        onChange.run();
        // After each change the field is rewritten in canonical uppercase "#RRGGBB" form.
        syncHexField();
    }

    private void applyBrightnessOnly() {
        // Hue and saturation come from the current colour, and only the value component is
        // replaced by the slider's brightness.
        float[] hsb = Color.RGBtoHSB(red(), green(), blue(), null);
        applyHsv(hsb[0], hsb[1], this.brightness);
    }

    private void applyWheelPick(float hue, float sat) {
        applyHsv(hue, sat, this.brightness);
        // The slider is recomputed from the resulting RGB, which matches the brightness up to
        // rounding to 8-bit channels.
        brightnessSlider.updateFromColor();
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int cx = this.wheelLeft + this.wheelRadius;
        int cy = this.wheelTop + this.wheelRadius;
        int dx = (int) event.x() - cx;
        int dy = (int) event.y() - cy;
        double dist = Math.hypot(dx, dy);
        // Only clicks inside the circle and at least 2 units from the centre pick a colour, so the
        // centre marker is excluded; all other clicks go to super so the widgets get them.
        if (dist <= this.wheelRadius && dist >= 2.0) {
            // atan2 gives a value in [-π, π]; adding π and dividing by 2π maps it to hue in [0,
            // 1]. A click straight right of the centre (dy 0) gives atan2 0 and hue 0.5.
            float hue = (float) ((Math.atan2(dy, dx) + Math.PI) / (Math.PI * 2.0));
            // Saturation grows linearly from the centre to the rim, so a click halfway out gives
            // 0.5.
            float sat = (float) Mth.clamp(dist / this.wheelRadius, 0.0, 1.0);
            applyWheelPick(hue, sat);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    protected void renderBody(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int cx = this.wheelLeft + this.wheelRadius;
        int cy = this.wheelTop + this.wheelRadius;
        int step = Math.max(1, layout.px(WHEEL_STEP));
        // Walks a square grid of step-sized cells and skips those outside the circle. Each cell
        // uses the same hue and saturation formula as mouseClicked, so a click picks the colour
        // drawn under it.
        for (int j = -this.wheelRadius; j <= this.wheelRadius; j += step) {
            for (int i = -this.wheelRadius; i <= this.wheelRadius; i += step) {
                double dist = Math.hypot(i, j);
                if (dist > this.wheelRadius) {
                    continue;
                }
                float hue = (float) ((Math.atan2(j, i) + Math.PI) / (Math.PI * 2.0));
                float sat = (float) Mth.clamp(dist / this.wheelRadius, 0.0, 1.0);
                int argb = Color.HSBtoRGB(hue, sat, this.brightness) | 0xFF000000;
                int x0 = cx + i;
                int y0 = cy + j;
                graphics.fill(x0, y0, x0 + step, y0 + step, argb);
            }
        }
        // A small dark square marks the centre, where clicks are not taken.
        graphics.fill(cx - 2, cy - 2, cx + 2, cy + 2, 0xFF404040);

        // Forced opaque so the preview shows the RGB whatever alpha the caller stores.
        int swatch = 0xFF000000 | (getColor.getAsInt() & 0xFFFFFF);
        int previewSize = layout.px(PREVIEW_SIZE);
        GuiHelper.fillRounded(graphics, this.previewX, this.previewY, previewSize, previewSize, swatch, 3);
        GuiHelper.strokeRounded(graphics, this.previewX, this.previewY, previewSize, previewSize, Theme.CARD_BORDER, 3);
    }

    /**
     * Slider whose 0 to 1 value is the brightness; it reads and writes the outer screen's
     * brightness field directly.
     */
    private final class BrightnessSlider extends DonutAbstractSlider {
        BrightnessSlider(int x, int y, int w, int h) {
            super(x, y, w, h, Component.literal(""), Mth.clamp(brightness, 0.0, 1.0));
            updateMessage();
        }

        void updateFromColor() {
            float[] hsb = Color.RGBtoHSB(red(), green(), blue(), null);
            brightness = hsb[2];
            // Assigning the field directly does not trigger applyValue, so syncing the slider
            // never writes the colour back.
            this.value = Mth.clamp(hsb[2], 0.0, 1.0);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Shows the value as a whole percentage, for example 0.5 as "50%".
            setMessage(Component.literal(String.format(Locale.ROOT, "%.0f%%", this.value * 100.0)));
        }

        @Override
        protected void applyValue() {
            // A user drag sets the brightness first, because applyBrightnessOnly reads it from the
            // field.
            brightness = (float) this.value;
            applyBrightnessOnly();
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            DonutSliderRender.draw(graphics, getX(), getY(), getWidth(), getHeight(), this.value,
                    isHovered(), this.active, getMessage());
        }
    }
}
