/*
 * Layout editor for the spawner HUD. HudBoxLayoutScreen handles the box, and this subclass maps
 * each layout getter and setter onto the fractional fields of the shared SpawnerHudConfig. Pixel
 * bounds go back to the config through writeLayoutFromPixels together with the current screen
 * size. The preview uses the same SpawnerHud.drawHud call as the live overlay, so its look
 * matches.
 */
package velnovia.modid.gui;

import velnovia.modid.client.SpawnerHud;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.SpawnerHudConfig;
import velnovia.modid.gui.framework.HudBoxLayoutScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

public final class SpawnerHudLayoutScreen extends HudBoxLayoutScreen {
    /**
     * Built once and reused every frame: a spawner name line, then a grey label followed by a
     * colored value, which gives the box text while it is positioned.
     */
    private static final Component PREVIEW = buildPreview();

    public SpawnerHudLayoutScreen(Screen parent) {
        super(parent, Component.literal("Spawner HUD layout"));
    }

    private static Component buildPreview() {
        MutableComponent c = Component.literal("Blaze spawner\n");
        c.append(Component.literal("Blaze Powder: ").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xCCCCCC))));
        c.append(Component.literal("179K").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(0xFC88))));
        return c;
    }

    /**
     * Read fresh on each call, so edits always go to whichever config ConfigManager currently
     * holds.
     */
    private SpawnerHudConfig cfg() { return ConfigManager.get().spawnerHud; }

    @Override protected void normalizeConfig() { cfg().normalize(); }
    @Override protected void resetLayout() { cfg().resetHudLayout(); }

    @Override
    protected void writeLayoutFromPixels(int left, int top, int width, int height) {
        // this.width and this.height are the screen size, which the config needs to turn pixel
        // bounds into fractions; the parameters with the same names shadow them here.
        cfg().writeLayoutFromPixels(this.width, this.height, left, top, width, height);
    }

    @Override protected double layoutLeftFrac() { return cfg().layoutLeftFrac; }
    @Override protected void setLayoutLeftFrac(double v) { cfg().layoutLeftFrac = v; }
    @Override protected double layoutTopFrac() { return cfg().layoutTopFrac; }
    @Override protected void setLayoutTopFrac(double v) { cfg().layoutTopFrac = v; }
    @Override protected double layoutWidthFrac() { return cfg().layoutWidthFrac; }
    @Override protected void setLayoutWidthFrac(double v) { cfg().layoutWidthFrac = v; }
    @Override protected double layoutHeightFrac() { return cfg().layoutHeightFrac; }
    @Override protected void setLayoutHeightFrac(double v) { cfg().layoutHeightFrac = v; }
    @Override protected double textScale() { return cfg().textScale; }
    @Override protected void setTextScale(double v) { cfg().textScale = v; }
    /**
     * Text-scale limits reported to the base class: 0.5 to 4.0.
     */
    @Override protected double minTextScale() { return 0.5; }
    @Override protected double maxTextScale() { return 4.0; }

    @Override
    protected void drawPreview(GuiGraphicsExtractor graphics, Minecraft mc, int left, int top, int width, int height) {
        // Uses the shared HUD renderer
        SpawnerHud.drawHud(graphics, mc, cfg(), PREVIEW, 1.0f);
    }
}
