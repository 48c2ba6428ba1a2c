package velnovia.modid.gui.framework;

import velnovia.modid.gui.GuiHelper;
import velnovia.modid.gui.widgets.DonutButton;

import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * A {@link SettingsCardScreen} that adds key-capture behavior: clicking the
 * key button starts listening for the next key press or mouse button and
 * hands it to the subclass via {@link #writeCapturedKey}.
 */
public abstract class KeyCaptureCardScreen extends SettingsCardScreen {

    protected boolean capturingKey;
    protected @Nullable DonutButton keyButton;

    protected KeyCaptureCardScreen(@Nullable Screen parent, Component title) {
        super(parent, title);
    }

    protected abstract Component keyButtonLabel();

    protected abstract void writeCapturedKey(String kind, int value);

    /**
     * Build the key-capture button and remember it as {@link #keyButton}.
     * When {@code tooltip} is non-null it is attached to the button.
     */
    protected DonutButton buildKeyButton(int x, int y, int width, int height,
            @Nullable Tooltip tooltip) {
        DonutButton.Builder b = DonutButton.builder(keyButtonLabel(),
                btn -> {
                    capturingKey = true;
                    btn.setMessage(Component.literal("Press a key or mouse… (Esc to cancel)"));
                })
                .bounds(x, y, width, height);
        if (tooltip != null) b.tooltip(tooltip);
        keyButton = b.build();
        return keyButton;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // While capturing, any click other than one on the key button is recorded as a mouse
        // binding and consumed, so no other widget receives it.
        if (capturingKey) {
            // capture mouse BEFORE hitting the key widget (it's a Button).
            int mx = (int) event.x();
            int my = (int) event.y();
            // A click on the key button itself ends capture without recording anything, then lets
            // the button's own handler run, which starts capturing again.
            if (keyButton != null && GuiHelper.isInside(mx, my,
                    keyButton.getX(), keyButton.getY(),
                    keyButton.getWidth(), keyButton.getHeight())) {
                // click on the key button itself: end capture and let the button handle the click
                capturingKey = false;
                keyButton.setMessage(keyButtonLabel());
                return super.mouseClicked(event, doubleClick);
            }
            // raw mouse button capture
            writeCapturedKey("MOUSE", event.button());
            capturingKey = false;
            if (keyButton != null) keyButton.setMessage(keyButtonLabel());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (capturingKey) {
            // Escape cancels capture
            if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
                capturingKey = false;
                if (keyButton != null) keyButton.setMessage(keyButtonLabel());
                return true;
            }
            // Every other key is recorded and ends capture; the event is consumed so it does not
            // also close the screen or reach other widgets.
            writeCapturedKey("KEYSYM", event.key());
            capturingKey = false;
            if (keyButton != null) keyButton.setMessage(keyButtonLabel());
            return true;
        }
        return super.keyPressed(event);
    }
}
