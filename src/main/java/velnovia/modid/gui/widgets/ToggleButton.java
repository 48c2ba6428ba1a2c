/*
 * Boolean toggle whose look and hit area follow the UI theme. ConfigManager is read on every draw
 * and every hit test, so a theme change takes effect without recreating the widget. The classic
 * theme draws the full bounds as a tinted rounded ON/OFF label, and the whole area is clickable.
 * The slider theme draws only a 30x14 track, and only that track accepts the pointer.
 * layoutSliderTrack fills the shared track fields just before both the hit test and the draw, so
 * both use the same rectangle. A press flips the external value through the getter and setter and
 * plays an on or off sound.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Boolean toggle, drawn as an ON/OFF pill or as a slider track depending on the UI theme.
 * Settings rows create it via {@link #forSettings}.
 */
public final class ToggleButton extends AbstractButton {

    /** Pill track size in settings / dropdown contexts. */
    public static final int SLIDER_TRACK_W = 30;
    public static final int SLIDER_TRACK_H = 14;
    /** Total click width reserved in settings rows for the slider track. */
    public static final int SLIDER_HIT_W = SLIDER_TRACK_W + 4;

    /**
     * The value lives outside the widget; the getter is read on every draw and press.
     */
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;
    /** When true, pill is drawn at the left of {@link #getWidth()} (feature settings row). */
    private final boolean settingsLayout;

    // Computed in layoutSliderTrack(); read by isMouseOver() to keep hit-test
    // aligned with what drawSlider() draws. Recomputed before each hit test and draw.
    private int sliderTrackX, sliderTrackY, sliderTrackW, sliderTrackH;

    public ToggleButton(int x, int y, int width, int height, BooleanSupplier getter, Consumer<Boolean> setter) {
        // The public constructor uses the centred track layout.
        this(x, y, width, height, getter, setter, false);
    }

    private ToggleButton(int x, int y, int width, int height, BooleanSupplier getter, Consumer<Boolean> setter, boolean settingsLayout) {
        super(x, y, width, height, Component.empty());
        this.getter = getter;
        this.setter = setter;
        this.settingsLayout = settingsLayout;
    }

    /** Settings-row toggle; narrowed to {@link #SLIDER_HIT_W} when the theme uses slider toggles. */
    public static ToggleButton forSettings(int x, int y, int fullControlWidth, int height,
                                           BooleanSupplier getter, Consumer<Boolean> setter) {
        // The theme is read only here to pick the width: a slider theme gives a width of 34, and
        // that width stays the same if the theme changes later.
        boolean slider = ConfigManager.get().uiTheme.isSliderToggle();
        int w = slider ? SLIDER_HIT_W : fullControlWidth;
        return new ToggleButton(x, y, w, height, getter, setter, true);
    }

    @Override public void playDownSound(SoundManager soundManager) { /* silent */ }

    @Override
    public void onPress(InputWithModifiers input) {
        // The sound is chosen from the new value, so turning the toggle on plays toggleOn.
        boolean next = !getter.getAsBoolean();
        setter.accept(next);
        if (next) UiSounds.toggleOn(); else UiSounds.toggleOff();
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        // An inactive or hidden toggle never reports the pointer as over it.
        if (!active || !visible) return false;
        if (ConfigManager.get().uiTheme.isSliderToggle()) {
            layoutSliderTrack();
            // The mouse coordinates are cast to int before the rectangle test, which drops any
            // fractional part.
            return GuiHelper.isInside((int) mouseX, (int) mouseY,
                sliderTrackX, sliderTrackY, sliderTrackW, sliderTrackH);
        }
        return super.isMouseOver(mouseX, mouseY);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean enabled = getter.getAsBoolean();
        boolean hovered = isHovered();

        if (ConfigManager.get().uiTheme.isSliderToggle()) {
            drawSlider(graphics, enabled, hovered);
        } else {
            drawClassic(graphics, enabled, hovered);
        }
    }

    private void drawClassic(GuiGraphicsExtractor graphics, boolean enabled, boolean hovered) {
        // Rounded, outlined ON/OFF toggle.
        int accent = enabled ? Theme.ACCENT : Theme.DANGER;
        // The background is the accent's RGB at alpha 0x40 when hovered and 0x28 otherwise.
        int bg = withAlpha(accent, hovered ? 0x40 : 0x28);
        GuiHelper.fillRounded(graphics, getX(), getY(), getWidth(), getHeight(), bg, 3);
        GuiHelper.strokeRounded(graphics, getX(), getY(), getWidth(), getHeight(), accent, 3);

        Font font = Minecraft.getInstance().font;
        Component label = enabled
            ? Component.literal("ON").withStyle(ChatFormatting.BOLD)
            : Component.literal("OFF").withStyle(ChatFormatting.BOLD);
        // The bold label is centred horizontally, and vertically with a 1 px downward nudge.
        int textX = getX() + (getWidth() - font.width(label)) / 2;
        int textY = getY() + (getHeight() - font.lineHeight) / 2 + 1;
        graphics.text(font, label, textX, textY, accent, false);
    }

    private static int withAlpha(int color, int alpha) {
        // Replaces only the top byte, so withAlpha(0xFF112233, 0x40) gives 0x40112233.
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    private void layoutSliderTrack() {
        int trackW = SLIDER_TRACK_W;
        int trackH = SLIDER_TRACK_H;
        // In the settings layout the track sits 2 px from the left edge; otherwise it is centred,
        // so a width of 50 places it at getX() + 10.
        sliderTrackX = settingsLayout
            ? getX() + 2
            : getX() + (getWidth() - trackW) / 2;
        // The track is centred vertically, so a height of 20 places it at getY() + 3.
        sliderTrackY = getY() + (getHeight() - trackH) / 2;
        sliderTrackW = trackW;
        sliderTrackH = trackH;
    }

    private void drawSlider(GuiGraphicsExtractor graphics, boolean enabled, boolean hovered) {
        layoutSliderTrack();
        int trackX = sliderTrackX;
        int trackY = sliderTrackY;
        int trackW = sliderTrackW;
        int trackH = sliderTrackH;

        int track = enabled ? Theme.TOGGLE_ON_TRACK : Theme.TOGGLE_OFF_TRACK;
        if (hovered) track = lighten(track);
        fillPill(graphics, trackX, trackY, trackW, trackH, track);

        // The knob is 10x10 inside a 14-high track with a 2 px inset; when on, it sits at trackX +
        // 30 - 10 - 2 = trackX + 18.
        int knobSize = trackH - 4;
        int knobY = trackY + 2;
        int knobX = enabled
            ? trackX + trackW - knobSize - 2
            : trackX + 2;
        // Tiny drop shadow, then the knob.
        fillPill(graphics, knobX, knobY + 1, knobSize, knobSize, 0x33000000);
        fillPill(graphics, knobX, knobY, knobSize, knobSize, Theme.TOGGLE_KNOB);
    }

    private static void fillPill(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        // A zero or negative size draws nothing.
        if (w <= 0 || h <= 0) return;
        // Centre bar inset 1px on each side, plus edge columns inset 1px at top and bottom to clip the corners.
        graphics.fill(x + 1, y, x + w - 1, y + h, color);
        // The left and right columns skip the top and bottom rows, which leaves the four corner
        // pixels empty.
        graphics.fill(x, y + 1, x + 1, y + h - 1, color);
        graphics.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    private static int lighten(int argb) {
        int a = (argb >>> 24) & 0xFF;
        // Adds 0x1C to each colour channel, capped at 255, and keeps alpha, so 0xFF2040F0 becomes
        // 0xFF3C5CFF.
        int r = Math.min(255, ((argb >> 16) & 0xFF) + 0x1C);
        int g = Math.min(255, ((argb >> 8) & 0xFF) + 0x1C);
        int b = Math.min(255, (argb & 0xFF) + 0x1C);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        // Narration uses the default button text taken from the widget's message.
        defaultButtonNarrationText(builder);
    }
}
