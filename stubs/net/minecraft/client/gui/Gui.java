// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import com.mojang.blaze3d.platform.Window;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * The open screen and the HUD. The host side drives input here at GUI coordinates: press, drag,
 * release, click (press then release), scroll, keys and typed characters.
 */
public class Gui {
    public final Hud hud;
    private final Minecraft minecraft;
    private Screen screen;
    private int guiTicks;
    private double mouseX;
    private double mouseY;
    private long lastClickTime;
    private int lastClickButton = -1;
    private double lastClickX;
    private double lastClickY;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
    }
    public Screen screen() {
        return screen;
    }
    /** Removes the old screen, then sizes and builds the new one and fires ScreenEvents.AFTER_INIT. */
    public void setScreen(Screen next) {
        if (screen != null) {
            screen.removed();
        }
        // A null screen just closes it here; the game opens the title screen when no level is
        // loaded, or the death screen when the player is dead.
        screen = next;
        if (next != null) {
            Window window = minecraft.getWindow();
            int width = window.getGuiScaledWidth();
            int height = window.getGuiScaledHeight();
            next.init(minecraft, width, height);
            ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, next, width, height);
        }
    }
    public int getGuiTicks() {
        return guiTicks;
    }
    public void tick() {
        guiTicks++;
    }
    /** The HUD, then the open screen over it, its after-render callbacks, and last the tooltip. */
    public void extractFrame(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        hud.extractRenderState(graphics, deltaTracker);
        if (screen != null) {
            int x = (int) mouseX;
            int y = (int) mouseY;
            screen.extractBackground(graphics, x, y, 0F);
            screen.extractRenderState(graphics, x, y, 0F);
            ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, x, y, 0F);
        }
        graphics.extractDeferredElements();
    }
    public void setMouse(double x, double y) {
        mouseX = x;
        mouseY = y;
    }
    public void click(double x, double y, int button) {
        press(x, y, button);
        release(x, y, button);
    }
    /** A press: the screen's allowMouseClick listeners, then the screen; a second press within 250 ms on the same spot is a double click. */
    public void press(double x, double y, int button) {
        setMouse(x, y);
        minecraft.getWindow().setMouseButton(button, true);
        long now = System.currentTimeMillis();
        boolean doubleClick = button == lastClickButton && x == lastClickX && y == lastClickY && now - lastClickTime < 250;
        lastClickTime = now;
        lastClickButton = button;
        lastClickX = x;
        lastClickY = y;
        Screen target = screen;
        MouseButtonEvent event = new MouseButtonEvent(x, y, button);
        if (target != null && ScreenMouseEvents.allowMouseClick(target).invoker().allowMouseClick(target, event)) {
            target.mouseClicked(event, doubleClick);
        }
    }
    public void drag(double x, double y, int button) {
        double dragX = x - mouseX;
        double dragY = y - mouseY;
        setMouse(x, y);
        if (screen != null) {
            screen.mouseDragged(new MouseButtonEvent(x, y, button), dragX, dragY);
        }
    }
    public void release(double x, double y, int button) {
        setMouse(x, y);
        minecraft.getWindow().setMouseButton(button, false);
        if (screen != null) {
            screen.mouseReleased(new MouseButtonEvent(x, y, button));
        }
    }
    public void scroll(double x, double y, double amount) {
        setMouse(x, y);
        if (screen != null) {
            // Horizontal scroll is always 0 here; the game passes the wheel's horizontal amount.
            screen.mouseScrolled(x, y, 0.0, amount);
        }
    }
    /** A key for the open screen; false when no screen is open (the key is then the key mappings'). */
    public boolean keyPressed(int key) {
        if (screen == null) {
            return false;
        }
        // Scancode and modifiers are always 0 here, so a screen never sees Ctrl or Shift held,
        // unlike the game.
        screen.keyPressed(new KeyEvent(key, 0, 0));
        return true;
    }
    public void typeChars(String text) {
        text.codePoints().forEach(c -> {
            if (screen != null) {
                screen.charTyped(new CharacterEvent(c));
            }
        });
    }
}
