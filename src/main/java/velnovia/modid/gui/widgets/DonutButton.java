/*
 * DonutButton is a clickable widget whose appearance and sound are set through its Builder.
 * build() creates the button from the builder's bounds, label and handler, then copies the style
 * and sound flag onto it. When pressed, it plays UiSounds.action() unless built with silent(),
 * then passes itself to the handler. Each frame, extractContents picks fill, border and text
 * colours from the style and the hover and enabled state. It then draws one of three things
 * through GuiHelper: a micro icon, a triangle, or boxed text.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Donut-styled button with a built-in action sound and style variants.
 * Use the builder.
 *
 * <pre>
 * DonutButton.builder(Component.literal("Go"), this::onGo)
 *     .pos(x, y).size(100, 18)
 *     .style(DonutButton.Style.PRIMARY)
 *     .build();
 * </pre>
 */
public final class DonutButton extends AbstractButton {

    /**
     * The handler receives the pressed button itself; the Runnable overload of builder adapts its
     * argument to this form.
     */
    private final Consumer<DonutButton> onPress;

    public enum Style { PRIMARY, SECONDARY, DANGER, GHOST }

    private Style style = Style.SECONDARY;
    /**
     * This is false only after the builder's silent(); the action sound is then skipped, but the
     * handler still runs.
     */
    private boolean playSound = true;
    private float hoverAnim;

    private DonutButton(int x, int y, int width, int height, Component label, Consumer<DonutButton> onPress) {
        super(x, y, width, height, label);
        this.onPress = onPress;
    }

    public static Builder builder(Component label, Consumer<DonutButton> onPress) {
        return new Builder(label, onPress);
    }

    /** Convenience for handlers that ignore the button argument. */
    public static Builder builder(Component label, Runnable onPress) {
        return new Builder(label, b -> onPress.run());
    }

    public DonutButton style(Style style) {
        this.style = style;
        return this;
    }

    public Style style() {
        return style;
    }

    @Override
    public void playDownSound(SoundManager soundManager) {
        // Vanilla click suppressed; onPress() plays the Donut action sound instead.
    }

    @Override
    public void onPress(InputWithModifiers input) {
        // The sound is issued before the handler runs.
        if (playSound) {
            UiSounds.action();
        }
        onPress.accept(this);
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Ease hoverAnim toward the hover target, driven by partialTick.
        boolean hovered = isHovered() || isFocused();
        boolean enabled = active;
        float target = (hovered && enabled) ? 1f : 0f;
        // Each frame closes a fraction min(1, partialTick*0.6+0.35) of the remaining gap, e.g. at
        // partialTick 0.5 the fraction is 0.65, so from 0 toward 1 it goes 0.65, then 0.8775.
        hoverAnim += (target - hoverAnim) * Math.min(1f, partialTick * 0.6f + 0.35f);

        int x = getX();
        int y = getY();
        int w = getWidth();
        int h = getHeight();

        Component label = getMessage();
        // A square label of 20 px or less that GuiHelper recognises as a micro icon skips the
        // style colours entirely; DANGER and the enabled state are passed to the icon as flags
        // instead.
        if (w == h && w <= 20 && GuiHelper.isMicroIconLabel(label)) {
            GuiHelper.drawMicroIconButton(graphics, x, y, w, GuiHelper.microIconFromLabel(label),
                hovered, style == Style.DANGER, enabled);
            return;
        }

        int fill;
        int border;
        int textColor;

        // The colours below follow hovered, which includes keyboard focus and ignores enabled; the
        // disabled block further down overrides them.
        switch (style) {
            case PRIMARY -> {
                // The unhovered PRIMARY fill sits 55% of the way from ACCENT_DIM to ACCENT on each
                // channel, and hovering moves it fully to ACCENT.
                fill = blend(Theme.ACCENT_DIM, Theme.ACCENT, hovered ? 1f : 0.55f);
                border = Theme.ACCENT;
                textColor = 0xFF0B1220;
            }
            case DANGER -> {
                fill = withAlpha(Theme.DANGER, hovered ? 0x55 : 0x2E);
                border = Theme.DANGER;
                textColor = Theme.DANGER;
            }
            case GHOST -> {
                // The all-zero colours fail the alpha checks below, so an idle GHOST button draws
                // no fill or border, only its text.
                fill = hovered ? Theme.HOVER_OVERLAY : 0x00000000;
                border = hovered ? Theme.BUTTON_BORDER : 0x00000000;
                textColor = hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SUBTLE;
            }
            default -> {
                fill = hovered ? Theme.BUTTON_BG_HOVER : Theme.BUTTON_BG;
                border = hovered ? Theme.ACCENT : Theme.BUTTON_BORDER;
                textColor = Theme.TEXT_PRIMARY;
            }
        }

        // Disabled buttons keep each colour's RGB but drop the fill alpha to 0x40 and the border
        // alpha to 0x50; text always becomes TEXT_MUTED.
        if (!enabled) {
            fill = withAlpha(fill, 0x40);
            border = withAlpha(border, 0x50);
            textColor = Theme.TEXT_MUTED;
        }

        // The unsigned shift isolates the alpha byte as 0..255, and a zero alpha means the layer
        // is not drawn.
        if ((fill >>> 24) != 0) {
            GuiHelper.fillRounded(graphics, x, y, w, h, fill, 3);
        }
        if ((border >>> 24) != 0) {
            GuiHelper.strokeRounded(graphics, x, y, w, h, border, 3);
            // subtle top highlight strip
            if (enabled && style != Style.GHOST) {
                graphics.fill(x + 3, y + 1, x + w - 3, y + 2, Theme.CARD_HIGHLIGHT);
            }
        }

        // Triangle labels are drawn as a shape in the text colour instead of as text, pointing up
        // when isTriangleUp holds.
        if (GuiHelper.isTriangleLabel(label)) {
            GuiHelper.drawTriangle(graphics, x, y, w, h, GuiHelper.isTriangleUp(label), textColor);
            return;
        }

        Font font = Minecraft.getInstance().font;
        boolean topHighlight = enabled && style != Style.GHOST && (border >>> 24) != 0;
        GuiHelper.textInBox(graphics, font, label, x, y, w, h, textColor, topHighlight);
    }

    /**
     * This interpolates each RGB channel linearly from a to b, ignores both inputs' alpha and
     * always returns an opaque colour, e.g. channel 0 toward 200 at t 0.55 gives round(110) = 110.
     */
    private static int blend(int a, int b, float t) {
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = Math.round(ar + (br - ar) * t);
        int g = Math.round(ag + (bg - ag) * t);
        int bl = Math.round(ab + (bb - ab) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    /**
     * This replaces the top byte with the given alpha and keeps the RGB bytes, e.g. DANGER at 0x2E
     * when idle and 0x55 when hovered.
     */
    private static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        defaultButtonNarrationText(builder);
    }

    public static final class Builder {
        private final Component label;
        private final Consumer<DonutButton> onPress;
        private int x;
        private int y;
        /**
         * Without bounds or size, a built button is 100 wide and Theme.CONTROL_HEIGHT tall, at
         * 0,0.
         */
        private int width = 100;
        private int height = Theme.CONTROL_HEIGHT;
        private Style style = Style.SECONDARY;
        private Tooltip tooltip;
        private boolean playSound = true;

        private Builder(Component label, Consumer<DonutButton> onPress) {
            this.label = label;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        public Builder pos(int x, int y) {
            this.x = x; this.y = y;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width; this.height = height;
            return this;
        }

        public Builder style(Style style) {
            this.style = style;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Builder silent() {
            this.playSound = false;
            return this;
        }

        public DonutButton build() {
            // The constructor takes only geometry, label and handler, so the style and sound flag
            // are set on the new instance afterwards; each build() call yields a separate button.
            DonutButton button = new DonutButton(x, y, width, height, label, onPress);
            button.style = style;
            button.playSound = playSound;
            if (tooltip != null) {
                button.setTooltip(tooltip);
            }
            return button;
        }
    }
}
