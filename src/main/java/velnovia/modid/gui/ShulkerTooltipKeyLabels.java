/*
 * Builds the one-line label for the shulker preview key: mouse buttons show a 1-based number, and
 * keyboard keys use GLFW's key name, or '#' plus the raw code when GLFW returns none.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ShulkerTooltipConfig;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class ShulkerTooltipKeyLabels {
    private ShulkerTooltipKeyLabels() {}

    public static Component describe(ShulkerTooltipConfig cfg) {
        if ("MOUSE".equals(cfg.previewInputType)) {
            return Component.literal("Preview key: mouse " + (cfg.previewKeyValue + 1));
        }
        String glfwName = GLFW.glfwGetKeyName(cfg.previewKeyValue, 0);
        String keyPart = glfwName != null ? glfwName : ("#" + cfg.previewKeyValue);
        return Component.literal("Preview key: " + keyPart);
    }
}
