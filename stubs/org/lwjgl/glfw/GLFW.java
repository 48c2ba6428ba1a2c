// Stand-in for LWJGL's GLFW: no machine here has a game window, so key and mouse state come from the
// stand-in Window, which the host side presses and releases.
package org.lwjgl.glfw;

import com.mojang.blaze3d.platform.Window;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_SEMICOLON = 59;
    public static final int GLFW_KEY_Q = 81;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        Window w = Window.byHandle(window);
        return w != null && w.isKeyDown(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        Window w = Window.byHandle(window);
        return w != null && w.isMouseButtonDown(button) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** Printable keys (32..96) are named by their lower-case character; other keys have no name. */
    public static String glfwGetKeyName(int key, int scancode) {
        return key >= 32 && key <= 96 ? String.valueOf((char) Character.toLowerCase(key)) : null;
    }
}
