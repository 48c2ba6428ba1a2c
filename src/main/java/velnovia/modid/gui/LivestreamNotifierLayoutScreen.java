/*
 * Adapts the livestream notifier's HUD settings to the generic box-layout editor by exposing its
 * config fields through the base class's hooks. Left and top fractions pass straight through.
 * Width and height are stored in config without textScale applied: they are multiplied by it when
 * read and divided by it when written, so the base class always works in on-screen fractions. The
 * hooks that touch config fetch it afresh through cfg().
 */
package velnovia.modid.gui;

import velnovia.modid.client.LivestreamNotifierHud;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.LivestreamNotifierConfig;
import velnovia.modid.gui.framework.HudBoxLayoutScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Drag the HUD box and resize it with the size slider — delegates layout to
 * {@link HudBoxLayoutScreen}.
 */
public final class LivestreamNotifierLayoutScreen extends HudBoxLayoutScreen {

    public LivestreamNotifierLayoutScreen(Screen parent) {
        super(parent, Component.literal("Livestream notifier layout"));
    }

    private LivestreamNotifierConfig cfg() {
        return ConfigManager.get().livestreamNotifier;
    }

    /**
     * Treats a zero or negative textScale as 1.0, so the width and height setters never divide by
     * zero or flip sign.
     */
    private double hudScale() {
        double s = cfg().textScale;
        return s <= 0.0 ? 1.0 : s;
    }

    // --- hooks ---------------------------------------------------------------

    @Override
    protected Component sliderLabel() {
        return Component.literal("HUD size");
    }

    @Override
    protected void normalizeConfig() {
        cfg().normalize();
    }

    @Override
    protected void resetLayout() {
        cfg().resetHudLayout();
    }

    @Override
    protected void boxPixels(int[] out) {
        LivestreamNotifierHud.computeBox(cfg(), width, height, out);
    }

    @Override
    protected void writeLayoutFromPixels(int left, int top, int w, int h) {
        // A zero-sized screen would make the fractions divide by zero, so nothing is written then.
        // Width and height are also divided by the scale: with a 400-pixel-wide screen, scale 2
        // and a 100-pixel box, layoutWidthFrac becomes 100 / (400 * 2) = 0.125.
        if (width <= 0 || height <= 0) return;
        double s = hudScale();
        LivestreamNotifierConfig c = cfg();
        c.layoutLeftFrac = (double) left / width;
        c.layoutTopFrac = (double) top / height;
        c.layoutWidthFrac = w / (width * s);
        c.layoutHeightFrac = h / (height * s);
        c.normalizeHudLayout();
    }

    @Override
    protected double layoutLeftFrac() {
        return cfg().layoutLeftFrac;
    }

    @Override
    protected void setLayoutLeftFrac(double v) {
        cfg().layoutLeftFrac = v;
    }

    @Override
    protected double layoutTopFrac() {
        return cfg().layoutTopFrac;
    }

    @Override
    protected void setLayoutTopFrac(double v) {
        cfg().layoutTopFrac = v;
    }

    @Override
    protected double layoutWidthFrac() {
        // Returns the on-screen fraction: the stored 0.125 at scale 2 reads back as 0.25, which is
        // 100 of 400 pixels.
        return cfg().layoutWidthFrac * hudScale();
    }

    @Override
    protected void setLayoutWidthFrac(double visualWidthFrac) {
        // Dividing by the current scale keeps the stored value independent of text size, matching
        // writeLayoutFromPixels.
        cfg().layoutWidthFrac = visualWidthFrac / hudScale();
    }

    @Override
    protected double layoutHeightFrac() {
        return cfg().layoutHeightFrac * hudScale();
    }

    @Override
    protected void setLayoutHeightFrac(double visualHeightFrac) {
        cfg().layoutHeightFrac = visualHeightFrac / hudScale();
    }

    @Override
    protected double textScale() {
        return cfg().textScale;
    }

    @Override
    protected void setTextScale(double value) {
        cfg().textScale = value;
    }

    @Override
    protected double minTextScale() {
        // Lower end of the range offered for the HUD size, with 3.0 below as the upper end.
        return 0.5;
    }

    @Override
    protected double maxTextScale() {
        return 3.0;
    }

    @Override
    protected void drawPreview(GuiGraphicsExtractor g, Minecraft mc,
                               int left, int top, int w, int h) {
        LivestreamNotifierHud.drawPreviewPlaceholder(
                g, mc, cfg(), left, top, w, h, 1.0f);
    }
}
