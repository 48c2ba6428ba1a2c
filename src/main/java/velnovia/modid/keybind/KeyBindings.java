package velnovia.modid.keybind;

import velnovia.modid.VelnoVia;
import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ArtCollectorConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.artcollector.ArtCollectorActions;
import velnovia.modid.gui.VelnoViaScreen;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

/**
 * The menu key is a registered key mapping (rebindable in the controls screen); the Art Collector
 * key lives in its own config section, so it is polled through GLFW instead.
 */
public final class KeyBindings {
	/** Shown in the controls screen under "key.category.velnovia.main". */
	private static final KeyMapping.Category CATEGORY =
			KeyMapping.Category.register(Identifier.fromNamespaceAndPath(VelnoVia.MOD_ID, "main"));

	/**
	 * Null until register() runs, so tick() must not be called before it.
	 */
	private static KeyMapping openMenu;
	/**
	 * Art Collector key state from the previous tick, so holding the key toggles the map only once.
	 */
	private static boolean prevArtKeyDown;

	private KeyBindings() {
	}

	public static void register() {
		// Right Shift is only the default; the player's own binding replaces it.
		openMenu = KeyBindingHelper.registerKeyBinding(
				new KeyMapping("key.velnovia.open_menu", GLFW.GLFW_KEY_RIGHT_SHIFT, CATEGORY));
	}

	/**
	 * Every queued click is consumed, also while a screen is open, so a press made inside a screen
	 * never opens the menu later.
	 */
	public static void tick(Minecraft client) {
		while (openMenu.consumeClick()) {
			if (McCompat.currentScreen(client) == null) {
				McCompat.setScreen(client, new VelnoViaScreen(null));
			}
		}

		// Same polling as the base-coverup highlight key: physical state, press edge only, and a
		// press while a screen is open (e.g. typing ';' in chat) is ignored, not queued.
		boolean down = artKeyPhysicallyDown(client.getWindow().handle());
		if (down && !prevArtKeyDown && McCompat.currentScreen(client) == null) {
			ArtCollectorActions.tryToggleHeldMap(client);
		}
		// Updated even while a screen is open, so a key still held when the screen closes is no
		// new press and does not toggle.
		prevArtKeyDown = down;
	}

	/** MOUSE treats the stored value as a button index, anything else as a key code. */
	private static boolean artKeyPhysicallyDown(long window) {
		ArtCollectorConfig cfg = ConfigManager.get().artCollector;
		return switch (cfg.toggleInputType) {
			case "MOUSE" -> GLFW.glfwGetMouseButton(window, cfg.toggleKeyValue) == GLFW.GLFW_PRESS;
			// Any type other than "MOUSE", unknown ones included, is read as a keyboard key.
			default -> GLFW.glfwGetKey(window, cfg.toggleKeyValue) == GLFW.GLFW_PRESS;
		};
	}
}
