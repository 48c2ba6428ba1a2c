package velnovia.modid.feature.basecoverup;

import velnovia.modid.compat.McCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.world.inventory.InventoryMenu;

public final class BaseCoverupHighlightGate {

	private BaseCoverupHighlightGate() {
	}

	/**
	 * @return {@code true} only when a world is loaded, a player exists, no GUI is open, and the main inventory menu is active.
	 */
	public static boolean mayActivate(Minecraft client) {
		if (client.level == null || client.player == null) {
			return false;
		}
		if (McCompat.currentScreen(client) != null) {
			return false;
		}
		return client.player.containerMenu instanceof InventoryMenu;
	}
}
