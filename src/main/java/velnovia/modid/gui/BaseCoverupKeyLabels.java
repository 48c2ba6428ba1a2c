/*
 * Builds the button texts for the base-coverup settings: the bound highlight key and the
 * hold/toggle visibility mode.
 */
package velnovia.modid.gui;

import velnovia.modid.config.BaseCoverupConfig;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class BaseCoverupKeyLabels {
    private BaseCoverupKeyLabels() {}

    public static Component describe(BaseCoverupConfig cfg) {
        if ("MOUSE".equals(cfg.highlightInputType)) {
            // Mouse buttons are stored zero-based and shown one-based, so a stored 0 reads "mouse
            // 1".
            return Component.literal("Highlight key: mouse " + (cfg.highlightKeyValue + 1));
        }
        String glfwName = GLFW.glfwGetKeyName(cfg.highlightKeyValue, 0);
        // GLFW gives no name for non-printable keys, so those show as "#" plus the raw key code.
        String keyPart = (glfwName != null) ? glfwName : "#" + cfg.highlightKeyValue;
        return Component.literal("Highlight key: " + keyPart);
    }

    public static Component visibilityModeLabel(BaseCoverupConfig cfg) {
        return Component.literal("Visibility: " + (cfg.isHoldMode() ? "Hold key" : "Toggle key"));
    }
}
