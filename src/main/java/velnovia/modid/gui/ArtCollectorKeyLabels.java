/*
 * Builds the on-screen label for the art collector's add/remove binding, reading the input type
 * and key code from the config. Mouse bindings get a button number, and keyboard bindings get the
 * GLFW key name.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ArtCollectorConfig;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Human-readable current binding for {@link ArtCollectorConfig#toggleKeyValue}. */
public final class ArtCollectorKeyLabels {

    private ArtCollectorKeyLabels() {
    }

    public static Component describe(ArtCollectorConfig cfg) {
        if ("MOUSE".equals(cfg.toggleInputType)) {
            // Mouse buttons are shown 1-based
            return Component.literal("Add/remove key: mouse " + (cfg.toggleKeyValue + 1));
        }
        // GLFW returns null for keys without a printable name, such as function or arrow keys. In
        // that case the raw code is shown after '#', for example "#290".
        var glfwName = GLFW.glfwGetKeyName(cfg.toggleKeyValue, 0);
        String keyPart = glfwName != null ? glfwName : ("#" + cfg.toggleKeyValue);
        return Component.literal("Add/remove key: " + keyPart);
    }
}
