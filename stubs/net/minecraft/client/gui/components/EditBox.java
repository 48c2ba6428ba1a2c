// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

/** A one-line text field; typing appends at the end and Backspace removes the last character. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private final List<EditBox.TextFormatter> formatters = new ArrayList<>();
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private boolean editable = true;
    private Component hint;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }
    public void addFormatter(EditBox.TextFormatter formatter) {
        formatters.add(formatter);
    }
    public String getValue() {
        return value;
    }
    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public void setHint(Component hint) {
        this.hint = hint;
    }
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            changeValue(value.substring(0, maxLength));
        }
    }
    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }
    public void setValue(String text) {
        changeValue(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public boolean charTyped(CharacterEvent event) {
        int c = event.codepoint();
        if (!canConsumeInput() || c < ' ' || c == 127 || c == '\u00A7') {
            return false;
        }
        if (value.length() < maxLength) {
            changeValue(value + Character.toString(c));
        }
        return true;
    }
    /**
     * Backspace is the only key handled, and it always removes the last character. The game's text
     * field also has a movable cursor, Delete, selection and clipboard shortcuts.
     */
    public boolean keyPressed(KeyEvent event) {
        if (!canConsumeInput() || event.key() != GLFW.GLFW_KEY_BACKSPACE) {
            return false;
        }
        if (!value.isEmpty()) {
            changeValue(value.substring(0, value.length() - 1));
        }
        return true;
    }
    /** Clicking a text field makes no sound. */
    public void playDownSound(SoundManager soundManager) {
    }
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        if (bordered) {
            graphics.fill(x - 1, y - 1, x + getWidth() + 1, y + getHeight() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
            graphics.fill(x, y, x + getWidth(), y + getHeight(), 0xFF000000);
        }
        int textX = bordered ? x + 4 : x;
        int textY = bordered ? y + (getHeight() - 8) / 2 : y;
        int room = getWidth() - (bordered ? 8 : 0) - 6;
        if (value.isEmpty() && hint != null && !isFocused()) {
            graphics.text(font, hint, textX, textY, 0xFF707070, true);
        }
        // The end of a long value stays in view, as the cursor is always at the end.
        int start = value.length();
        while (start > 0 && font.width(value.substring(start - 1)) <= room) {
            start--;
        }
        String shown = value.substring(start);
        FormattedCharSequence text = null;
        for (int i = 0; i < formatters.size() && text == null; i++) {
            text = formatters.get(i).format(shown, start);
        }
        graphics.text(font, text != null ? text : FormattedCharSequence.forward(shown, Style.EMPTY), textX, textY,
                editable ? 0xFFE0E0E0 : 0xFF707070, true);
        // The cursor stays at the end and never blinks here, unlike the game's, which blinks and
        // follows its position in the text.
        if (isFocused() && editable) {
            int cursorX = textX + font.width(shown);
            graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
    /**
     * Nothing is narrated in this stub. The game's text field narrates its message and its value.
     */
    protected void updateWidgetNarration(NarrationElementOutput output) {
    }

    private boolean canConsumeInput() {
        return visible && isFocused() && editable;
    }

    private void changeValue(String text) {
        value = text;
        if (responder != null) {
            responder.accept(text);
        }
    }

    public interface TextFormatter {
        FormattedCharSequence format(String text, int firstCharacterIndex);
    }
}
