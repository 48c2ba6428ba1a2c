package velnovia.modid.gui;

import velnovia.modid.GameTest;
import velnovia.modid.mixin.client.ScreenAccessor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;

import org.lwjgl.glfw.GLFW;

/** The menu tests' player: opens the menu with its key, clicks widgets by label, reads what is drawn and saved. */
abstract class MenuTestBase extends GameTest {

    /** Right Shift, as the player presses it with no screen open. */
    protected VelnoViaScreen openMenu() {
        // The menu opens on the tick after the key, not on the key event itself.
        mc.pressKey(GLFW.GLFW_KEY_RIGHT_SHIFT);
        mc.releaseKey(GLFW.GLFW_KEY_RIGHT_SHIFT);
        mc.tick();
        return (VelnoViaScreen) mc.gui.screen();
    }

    /** The open screen's visible widgets, in order. */
    protected List<AbstractWidget> widgets() {
        // Hidden widgets are left out, so indexes count only what the player sees.
        return ((ScreenAccessor) mc.gui.screen()).velnovia$getChildren().stream()
                .map(AbstractWidget.class::cast).filter(w -> w.visible).toList();
    }

    protected <T extends AbstractWidget> List<T> widgets(Class<T> type) {
        return widgets().stream().filter(type::isInstance).map(type::cast).toList();
    }

    protected AbstractWidget button(String label) {
        // The first widget with the label wins; a missing one fails with the open screen's name.
        return widgets().stream().filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow(
                () -> new AssertionError("no button " + label + " on " + mc.gui.screen()));
    }

    protected void click(AbstractWidget w) {
        // Clicks the widget's middle, clear of its edges and neighbours.
        mc.gui.click(w.getX() + w.getWidth() / 2.0, w.getY() + w.getHeight() / 2.0, 0);
    }

    /** Clicks a text box, erases what it holds and types {@code text}. */
    protected void type(EditBox box, String text) {
        click(box);
        // One Backspace per character held, counting on the click leaving the cursor at the end.
        for (int i = box.getValue().length(); i > 0; i--) {
            mc.pressKey(GLFW.GLFW_KEY_BACKSPACE);
        }
        mc.gui.typeChars(text);
    }

    /** Draws a frame and returns the strings it drew, in order. */
    protected List<String> drawnTexts() {
        mc.renderFrame();
        return mc.lastTexts();
    }

    /** config/velnovia.json once the debounced save (~0.5 s after the last change) has run. */
    protected JsonObject savedConfig() throws Exception {
        // One second covers the 0.5 s debounce with room to spare.
        Thread.sleep(1000);
        return JsonParser.parseString(Files.readString(gameDir.resolve("config/velnovia.json"))).getAsJsonObject();
    }
}
