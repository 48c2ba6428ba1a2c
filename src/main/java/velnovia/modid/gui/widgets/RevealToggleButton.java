/*
 * Draws a square button with a one-pixel border and a pixel-drawn eye, and flips a boolean that
 * lives outside the widget through the supplied getter and setter. The widget keeps no state of
 * its own. Each press and each frame reads the current value from the getter, so the icon follows
 * the value even when other code changes it. The revealed state draws the eye in the accent
 * colour, and the hidden state adds a diagonal slash. A press plays the UI action sound instead of
 * the default click and replaces the tooltip with the next action.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.gui.Theme;
import velnovia.modid.gui.UiSounds;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Eye-shaped reveal/hide toggle used next to secret inputs.
 */
public final class RevealToggleButton extends AbstractButton {

    /**
     * The getter is the only source of truth for the revealed state and is read on every press and
     * every draw; the setter is the only path that changes it.
     */
    private final BooleanSupplier getter;
    private final Consumer<Boolean> setter;

    public RevealToggleButton(int x, int y, int width, int height,
                              BooleanSupplier getter, Consumer<Boolean> setter) {
        super(x, y, width, height, Component.empty());
        this.getter = getter;
        this.setter = setter;
    }

    /**
     * Left empty so that the only sound on a press is the UiSounds.action() call in onPress.
     */
    @Override public void playDownSound(SoundManager soundManager) { /* silent */ }

    @Override
    public void onPress(InputWithModifiers input) {
        UiSounds.action();
        // The value is flipped by reading and then writing; the tooltip below reads the getter
        // again, so it reflects whatever the setter actually stored.
        setter.accept(!getter.getAsBoolean());
        // Refresh tooltip to match the new state.
        setTooltip(Tooltip.create(getter.getAsBoolean()
            ? Component.literal("Hide API key")
            : Component.literal("Show API key")));
    }

    @Override
    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        boolean revealed = getter.getAsBoolean();
        // Keyboard focus counts as hover, so the accent border also appears when the button is
        // reached by tabbing.
        boolean hovered = isHovered() || isFocused();
        int x = getX(), y = getY(), w = getWidth(), h = getHeight();

        // Card chrome
        int bg = hovered ? Theme.BUTTON_BG_HOVER : Theme.BUTTON_BG;
        int borderColor = hovered ? Theme.ACCENT : Theme.BUTTON_BORDER;
        // The background fills the whole rectangle, then four one-pixel strips draw the top,
        // bottom, left and right edges over it.
        graphics.fill(x, y, x + w, y + h, bg);
        graphics.fill(x, y, x + w, y + 1, borderColor);
        graphics.fill(x, y + h - 1, x + w, y + h, borderColor);
        graphics.fill(x, y, x + 1, y + h, borderColor);
        graphics.fill(x + w - 1, y, x + w, y + h, borderColor);

        int cx = x + w / 2;
        int cy = y + h / 2;
        int color = revealed ? Theme.ACCENT : Theme.TEXT_PRIMARY;

        // Eye outline — the horizontal span narrows toward the top and bottom
        // rows so the corners taper to a point.
        int halfW = Math.max(3, (Math.min(w, h) - 4) / 2);
        // Eye size example: a 20x20 button gives halfW = (20 - 4) / 2 = 8 and lidH = 4; the floors
        // of 3 and 2 keep a visible shape on very small buttons.
        int lidH = Math.max(2, halfW / 2);
        for (int dy = -lidH; dy <= lidH; dy++) {
            // Row width shrinks linearly away from the centre row; with halfW 8 and lidH 4, dy 0
            // gives span 8 and dy ±4 gives t = 0.2, so span = round(1.6) = 2.
            float t = 1f - (float) Math.abs(dy) / (lidH + 1);
            int span = Math.round(halfW * t);
            if (span <= 0) continue;
            int ly = cy + dy;
            // Only the two outermost pixels of each row are drawn, which leaves a hollow outline.
            graphics.fill(cx - span, ly, cx - span + 1, ly + 1, color);
            graphics.fill(cx + span, ly, cx + span + 1, ly + 1, color);
        }

        int pupil = Math.max(1, halfW / 2);
        // The pupil is a filled square of side 2 * pupil + 1 centred on the eye; halfW 8 gives
        // pupil 4, so the square is 9x9.
        graphics.fill(cx - pupil, cy - pupil, cx + pupil + 1, cy + pupil + 1, color);

        if (!revealed) {
            // Diagonal slash through the whole eye.
            for (int i = -halfW; i <= halfW; i++) {
                // Because py moves opposite to px, the slash runs from (cx - halfW, cy + halfW) at
                // lower left to (cx + halfW, cy - halfW) at upper right.
                int px = cx + i;
                int py = cy - i;
                graphics.fill(px, py, px + 1, py + 1, color);
            }
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput builder) {
        // Narration uses the default button text taken from the widget's message.
        defaultButtonNarrationText(builder);
    }
}
