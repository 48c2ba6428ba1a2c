// Stand-in for the game window: no display here, so it keeps the GUI size and the input state that the
// host side presses and releases (read back through the GLFW stand-in).
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private static Window current;

    private final Set<Integer> keysDown = new HashSet<>();
    private final Set<Integer> buttonsDown = new HashSet<>();
    private int width = 854;
    private int height = 480;
    private int guiScale = 2;

    public Window() {
        current = this;
    }

    public static Window byHandle(long handle) {
        return current != null && current.handle() == handle ? current : null;
    }

    public long handle() {
        // Always 1, where the game returns the GLFW window handle.
        return 1L;
    }

    public int getGuiScaledWidth() {
        return (int) Math.ceil(width / (double) guiScale);
    }

    public int getGuiScaledHeight() {
        return (int) Math.ceil(height / (double) guiScale);
    }

    public int getGuiScale() {
        return guiScale;
    }

    public void setKey(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }

    public void setMouseButton(int button, boolean down) {
        if (down) {
            buttonsDown.add(button);
        } else {
            buttonsDown.remove(button);
        }
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    public boolean isMouseButtonDown(int button) {
        return buttonsDown.contains(button);
    }
}
