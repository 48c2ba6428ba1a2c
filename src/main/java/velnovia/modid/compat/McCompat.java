/*
 * Wraps the client GUI access path in static helpers, so callers read or set the current screen,
 * HUD hidden flag and chat component without walking mc.gui themselves.
 */
package velnovia.modid.compat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;

/**
 * Static accessors for client GUI state (screen, HUD visibility, chat).
 */
public final class McCompat {

	private McCompat() {
	}

	public static void setScreen(Minecraft mc, Screen screen) {
		mc.gui.setScreen(screen);
	}

	public static Screen currentScreen(Minecraft mc) {
		return mc.gui.screen();
	}

	public static boolean isGuiHidden(Minecraft mc) {
		return mc.gui.hud.isHidden();
	}

	public static ChatComponent chat(Minecraft mc) {
		return mc.gui.hud.getChat();
	}
}
