/*
 * Slider for a duration in seconds between minSec and maxSec; it stores values through the setter
 * rounded to two decimals, and a double-click opens an inline text editor. In slider mode a drag
 * moves the inherited 0..1 value, and applyValue writes the rounded seconds and realigns value to
 * them. While editing is true, editBuffer holds the typed text. Drags and single clicks are
 * swallowed, applyValue does nothing, and the widget draws the buffer with a blinking cursor.
 * Enter, loss of focus or finishEditIfPointerOutside commits the edit. Escape or an empty buffer
 * cancels it, and unparseable text resets from the getter.
 */
package velnovia.modid.gui.widgets;

import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.Theme;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Time slider: <strong>decimal seconds</strong> in storage. Double-click switches to inline editing with a
 * trailing {@code s} — commit with Enter, cancel with Esc; no Done button.
 */
public final class SecondsSlider extends DonutAbstractSlider {

    private final double minSec;
    private final double maxSec;
    private final DoubleSupplier getter;
    private final DoubleConsumer setter;

    /**
     * editBuffer has meaning only while editing is true; every path that leaves edit mode sets it
     * back to an empty string.
     */
    private boolean editing;
    private String editBuffer = "";

    /** Max characters after the decimal point in the inline editor (and snap storage to this many places). */
    private static final int MAX_FRACTION_DIGITS = 2;

    public SecondsSlider(int x, int y, int width, int height,
                         double minSec, double maxSec,
                         DoubleSupplier getter, DoubleConsumer setter) {
        super(x, y, width, height, Component.literal(""),
            toRatio(getter.getAsDouble(), minSec, maxSec));
        this.minSec = minSec;
        this.maxSec = maxSec;
        this.getter = getter;
        this.setter = setter;
        updateMessage();
    }

    public boolean isEditing() { return editing; }

    private static double toRatio(double seconds, double min, double max) {
        if (max <= min) return 0;
        double t = (seconds - min) / (max - min);
        return Math.max(0, Math.min(1, t));
    }

    private double currentSeconds() {
        return minSec + value * (maxSec - minSec);
    }

    private void syncValueFromGetter() {
        value = toRatio(getter.getAsDouble(), minSec, maxSec);
    }

    /** Plain decimal string for the inline editor (locale-independent dot). */
    private static String formatEditSeed(double seconds) {
        // Rounds half-up to two places, then strips zeros: 1.5 becomes "1.5", 2.0 becomes "2" and
        // 0.125 becomes "0.13"; toPlainString avoids exponent forms such as 1E+1 for 10.
        return BigDecimal.valueOf(seconds)
            .setScale(MAX_FRACTION_DIGITS, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString();
    }

    /** Label text (units appended); rounded to two decimals; trailing zeros trimmed for display. */
    private static String formatSecondsLabel(double seconds) {
        // Uses the same rounding as the edit seed with units appended, so 3.0 is shown as "3 s".
        return BigDecimal.valueOf(seconds)
            .setScale(MAX_FRACTION_DIGITS, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString() + " s";
    }

    private static double clampRound2(double v, double min, double max) {
        // BigDecimal.valueOf goes through the shortest decimal text of the double, so 1.005 rounds
        // half-up to 1.01; clamping after rounding keeps the result inside min and max.
        double r = BigDecimal.valueOf(v).setScale(MAX_FRACTION_DIGITS, RoundingMode.HALF_UP).doubleValue();
        return Math.max(min, Math.min(max, r));
    }

    private int fractionDigitCount() {
        // Counts the characters after the first dot, so "3.25" gives 2 and "12" gives 0.
        int dot = editBuffer.indexOf('.');
        if (dot < 0) return 0;
        return editBuffer.length() - dot - 1;
    }

    private void beginEditing() {
        // Realigns value with the stored seconds first, so a cancel or a failed parse returns the
        // thumb to where the setter's value belongs.
        syncValueFromGetter();
        editing = true;
        editBuffer = formatEditSeed(getter.getAsDouble());
        // Focus is set here because the setFocused override commits only on a change from focused
        // to unfocused while editing.
        setFocused(true);
        updateMessage();
    }

    private void cancelEditing() {
        editing = false;
        editBuffer = "";
        syncValueFromGetter();
        updateMessage();
    }

    private void commitEditing() {
        if (!editing) return;
        // Blank input cancels instead of storing anything; a comma is also accepted as the decimal
        // separator.
        String t = editBuffer.trim().replace(',', '.');
        if (t.isEmpty()) {
            cancelEditing();
            return;
        }
        try {
            double v = Double.parseDouble(t);
            v = clampRound2(v, minSec, maxSec);
            setter.accept(v);
            // The thumb is placed at the clamped value, so typing 99 with a maximum of 10 stores
            // 10 and shows the thumb at the end.
            value = toRatio(v, minSec, maxSec);
        } catch (NumberFormatException e) {
            // Text such as "." fails to parse; the setter is left alone and the thumb is restored
            // from the getter.
            syncValueFromGetter();
        }
        editing = false;
        editBuffer = "";
        updateMessage();
    }

    /** Commits the inline edit when the pointer is outside this field. */
    public void finishEditIfPointerOutside(double mx, double my) {
        // Does nothing outside edit mode, and a pointer inside the field keeps the editor open.
        if (!editing) return;
        if (!isMouseOver(mx, my)) {
            commitEditing();
        }
    }

    @Override
    protected void onSliderDoubleClick() {
        // A double-click while already editing reseeds the buffer from the stored value and
        // discards the typed text.
        if (editing) {
            editBuffer = formatEditSeed(getter.getAsDouble());
            return;
        }
        beginEditing();
    }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) {
        // An inactive or hidden slider skips all edit handling and defers to the base class.
        if (!active || !visible) {
            super.onClick(event, doubleClick);
            return;
        }
        // Ignore single clicks while typing.
        if (editing && !doubleClick) {
            return;
        }
        // Only a left-button (button 0) double-click inside the bounds opens the editor; other
        // double-clicks fall through to normal slider handling.
        if (doubleClick && event.button() == 0 && isMouseOver(event.x(), event.y())) {
            onSliderDoubleClick();
            return;
        }
        super.onClick(event, doubleClick);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // The drag is consumed without moving the thumb while the text is being edited.
        if (editing) return true;
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public void setFocused(boolean focused) {
        // Commits only on a change from focused to unfocused during an edit; when keyPressed calls
        // this after committing, editing is already false, so nothing is committed twice.
        if (editing && isFocused() && !focused) {
            commitEditing();
        }
        super.setFocused(focused);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!editing) return super.keyPressed(event);
        // Enter, on either the main keyboard or the keypad, commits the edit and Escape cancels
        // it; both then drop focus, and keys not handled here return false.
        if (event.key() == GLFW.GLFW_KEY_ENTER || event.key() == GLFW.GLFW_KEY_KP_ENTER) {
            commitEditing();
            setFocused(false);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            cancelEditing();
            setFocused(false);
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_BACKSPACE) {
            if (!editBuffer.isEmpty()) {
                // Backspace removes the last character and is always consumed, even on an empty
                // buffer.
                editBuffer = editBuffer.substring(0, editBuffer.length() - 1);
                updateMessage();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!editing) return super.charTyped(event);
        int cp = event.codepoint();
        if (cp >= '0' && cp <= '9') {
            // Digits beyond two fractional places are ignored: with "1.25" in the buffer, typing 7
            // leaves it unchanged.
            if (editBuffer.contains(".") && fractionDigitCount() >= MAX_FRACTION_DIGITS) {
                return true;
            }
            editBuffer = editBuffer + (char) cp;
            updateMessage();
            return true;
        }
        if (cp == '.' || cp == ',') {
            // A comma is stored as a dot and a second separator is ignored, so the buffer holds at
            // most one dot and stays parseable.
            if (editBuffer.contains(".")) return true;
            editBuffer = editBuffer + ".";
            updateMessage();
            return true;
        }
        // Any other character, including a minus sign, is rejected, so typed values cannot be
        // negative.
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        boolean result = super.mouseReleased(event);
        // After a drag in slider mode, focus is dropped; during editing focus is kept so typing
        // can go on.
        if (!editing) {
            setFocused(false);
        }
        return result;
    }

    @Override
    protected void updateMessage() {
        if (editing) {
            setMessage(Component.literal(editBuffer + " s"));
            return;
        }
        setMessage(Component.literal(formatSecondsLabel(currentSeconds())));
    }

    @Override
    protected void applyValue() {
        // applyValue does nothing while editing is active, so the setter is never called from a
        // partially typed value.
        if (editing) return;
        // Snaps the dragged position to stored seconds and moves the thumb onto them: with range
        // 0..10, value 0.3333 gives 3.333, which is stored as 3.33 and sets value to 0.333.
        double raw = currentSeconds();
        double rounded = clampRound2(raw, minSec, maxSec);
        setter.accept(rounded);
        value = toRatio(rounded, minSec, maxSec);
    }

    @Override
    public void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (editing) {
            Font font = Minecraft.getInstance().font;
            int x = getX();
            int y = getY();
            int w = getWidth();
            int h = getHeight();
            GuiHelper.drawCard(graphics, x, y, w, h, 0xE8141E32, Theme.CARD_BORDER);
            // The cursor toggles every 500 ms and shows during even half-second intervals of the
            // system clock.
            boolean cursorOn = (System.currentTimeMillis() / 500L) % 2 == 0;
            String show = editBuffer + (cursorOn ? "_" : "");
            // The text is inset 4 px from the left and centred vertically, with a 1 px downward
            // nudge.
            graphics.text(font, Component.literal(show), x + 4, y + (h - font.lineHeight) / 2 + 1, Theme.TEXT_PRIMARY, false);
            return;
        }
        DonutSliderRender.draw(graphics, getX(), getY(), getWidth(), getHeight(),
            value, isHovered(), active, getMessage());
    }
}
