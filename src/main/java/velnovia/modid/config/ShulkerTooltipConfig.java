/*
 * Stores how the shulker preview is triggered. normalize limits the input type to KEYSYM or MOUSE
 * and the code to 0..511, and previewKeyPhysicallyDown reads that code through GLFW as either a
 * mouse button or a keyboard key.
 */
package velnovia.modid.config;

import java.util.Locale;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

public final class ShulkerTooltipConfig {

    public boolean enabled = false;

    public boolean alwaysShowPreview = false;

    public String previewInputType = "KEYSYM";

    public int previewKeyValue = GLFW.GLFW_KEY_LEFT_SHIFT;

    public void normalize() {
        if (previewInputType == null || previewInputType.isBlank()) previewInputType = "KEYSYM";
        // Upper-casing first lets a lowercase "mouse" pass the check below; any other value
        // becomes KEYSYM.
        previewInputType = previewInputType.toUpperCase(Locale.ROOT);
        if (!previewInputType.equals("KEYSYM")
                && !previewInputType.equals("MOUSE")) {
            previewInputType = "KEYSYM";
        }
        previewKeyValue = Mth.clamp(previewKeyValue, 0, 511);
    }

    /** Polls GLFW directly for the configured key or mouse button. */
    public boolean previewKeyPhysicallyDown(long window) {
        // Any string other than "MOUSE" falls to the default branch and is polled as a keyboard
        // key.
        return switch (previewInputType) {
            case "MOUSE"  -> GLFW.glfwGetMouseButton(window, previewKeyValue) == GLFW.GLFW_PRESS;
            default       -> GLFW.glfwGetKey(window, previewKeyValue) == GLFW.GLFW_PRESS;
        };
    }
}
