/*
 * Slider that maps its inherited 0..1 position to a multiplier between minScale and maxScale and
 * shows it as a two-decimal value followed by ×. The constructor reads the starting position from
 * the getter once. After that, the inherited value drives the label, and applyValue passes a
 * multiplier snapped to 0.05 to the setter. Drawing is handed off to DonutSliderRender.
 */
package velnovia.modid.gui.widgets;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * Same drag / track / thumb shape as {@link SecondsSlider}, but the readout is
 * {@code N.NN×} for multiplier-style scales.
 */
public final class ScaleSlider extends DonutAbstractSlider {

    private final double minScale;
    private final double maxScale;
    private final DoubleConsumer setter;

    public ScaleSlider(int x, int y, int width, int height,
                       double minScale, double maxScale,
                       DoubleSupplier getter, DoubleConsumer setter) {
        super(x, y, width, height, Component.literal(""),
            toRatio(getter.getAsDouble(), minScale, maxScale));
        this.minScale = minScale;
        this.maxScale = maxScale;
        this.setter = setter;
        updateMessage();
    }

    private static double toRatio(double scale, double min, double max) {
        // An empty or inverted range gives position 0, which avoids dividing by zero or by a
        // negative span.
        if (max <= min) return 0;
        double t = (scale - min) / (max - min);
        return Math.max(0, Math.min(1, t));
    }

    private double currentScale() {
        // This is the linear inverse of toRatio; for example, min 0.5, max 2 and value 0.5 give
        // 0.5 + 0.5 * 1.5 = 1.25.
        return minScale + value * (maxScale - minScale);
    }

    @Override
    protected void updateMessage() {
        // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale is.
        setMessage(Component.literal(String.format(Locale.ROOT, "%.2f×", currentScale())));
    }

    @Override
    protected void applyValue() {
        // The value is snapped to the nearest 0.05, so raw 1.237 becomes 24.74, then 25, then
        // 1.25; the result is then clamped so rounding cannot leave the range. The inherited value
        // is not moved to the snapped position.
        double raw = currentScale();
        // 0.05× steps.
        double snapped = Math.round(raw * 20.0) / 20.0;
        snapped = Math.max(minScale, Math.min(maxScale, snapped));
        setter.accept(snapped);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        DonutSliderRender.draw(graphics, getX(), getY(), getWidth(), getHeight(),
            value, isHovered(), active, getMessage());
    }
}
