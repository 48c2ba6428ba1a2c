/*
 * Adapts the generic HudBoxLayoutScreen box editor to the elytra alert's HUD box by mapping its
 * abstract hooks onto ElytraDurabilityConfig fields. Position and size are held as fractions, and
 * pixel rectangles are converted back through the config's writeLayoutFromPixels. The preview
 * draws the real alert with a fixed sample message.
 */
package velnovia.modid.gui;

import velnovia.modid.client.ElytraAlertHud;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.ElytraDurabilityConfig;
import velnovia.modid.gui.framework.HudBoxLayoutScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ElytraDurabilityLayoutScreen extends HudBoxLayoutScreen {

    private static final Component PREVIEW =
            Component.literal("Your elytra is at 10% durability.");

    public ElytraDurabilityLayoutScreen(Screen parent) {
        super(parent, Component.literal("Elytra alert layout"));
    }

    /**
     * The config is fetched from ConfigManager on every call rather than cached. Edits therefore
     * always go to whichever config object ConfigManager currently returns.
     */
    private ElytraDurabilityConfig cfg() {
        return ConfigManager.get().elytraDurability;
    }

    @Override protected void normalizeConfig() {
        cfg().normalize();
    }

    @Override protected void resetLayout() {
        cfg().resetHudLayout();
    }

    /**
     * The parameters named width and height shadow the screen fields, so this.width and
     * this.height are written out to pass the screen size. The config needs that size to derive
     * fractions from the box's pixels.
     */
    @Override protected void writeLayoutFromPixels(int left, int top, int width, int height) {
        cfg().writeLayoutFromPixels(this.width, this.height, left, top, width, height);
    }

    @Override protected double layoutLeftFrac()   { return cfg().layoutLeftFrac; }
    @Override protected void setLayoutLeftFrac(double value) { cfg().layoutLeftFrac = value; }
    @Override protected double layoutTopFrac()    { return cfg().layoutTopFrac; }
    @Override protected void setLayoutTopFrac(double value) { cfg().layoutTopFrac = value; }
    @Override protected double layoutWidthFrac()  { return cfg().layoutWidthFrac; }
    @Override protected void setLayoutWidthFrac(double value) { cfg().layoutWidthFrac = value; }
    @Override protected double layoutHeightFrac() { return cfg().layoutHeightFrac; }
    @Override protected void setLayoutHeightFrac(double value) { cfg().layoutHeightFrac = value; }

    @Override protected double textScale()    { return cfg().textScale; }
    @Override protected void   setTextScale(double value) { cfg().textScale = value; }

    // The elytra alert text can be scaled from 0.5x to 4x.
    @Override protected double minTextScale() { return 0.5; }
    @Override protected double maxTextScale() { return 4.0; }

    @Override
    protected void drawPreview(GuiGraphicsExtractor graphics, Minecraft mc, int left, int top, int width, int height) {
        // The rectangle arguments are not used. drawAlert receives the config itself, so the
        // preview follows the stored layout and text scale.
        ElytraAlertHud.drawAlert(graphics, mc, cfg(), PREVIEW, 1f);
    }
}
