/*
 * Tracks whether the client is connected to a DonutSMP host. update() refreshes two volatile flags
 * from the current server entry, and clear() resets them. restrictedActive combines the DonutSMP
 * flag with a config override to decide whether restricted features may run.
 */
package velnovia.modid.feature.server;

import velnovia.modid.config.ConfigManager;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public final class DonutSmpServer {

	private static volatile boolean onDonutSmp = false;

	private static volatile boolean onMultiplayer = false;

	private DonutSmpServer() {
	}

	/**
	 * In singleplayer getCurrentServer returns null, so both flags become false.
	 */
	public static void update() {
		Minecraft mc = Minecraft.getInstance();
		if (mc == null) {
			onDonutSmp = false;
			onMultiplayer = false;
			return;
		}
		ServerData data = mc.getCurrentServer();
		onMultiplayer = data != null;
		// Short-circuit evaluation means data.ip is read only when data is not null.
		onDonutSmp = onMultiplayer && matchesDonutSmp(data.ip);
	}

	public static void clear() {
		onDonutSmp = false;
		onMultiplayer = false;
	}

	public static boolean isConnected() {
		return onDonutSmp;
	}

	/**
	 * True only on a multiplayer server that is not DonutSMP.
	 */
	public static boolean showOffServerWarning() {
		return onMultiplayer && !onDonutSmp;
	}

	public static boolean restrictedActive() {
		return onDonutSmp || ConfigManager.get().allowRestrictedEverywhere;
	}

	/**
	 * Cuts off any path and port before comparing. For example, " Play.DonutSMP.net:25565 "
	 * becomes "play.donutsmp.net", which matches. "notdonutsmp.net" does not match, because the
	 * subdomain test requires a leading dot.
	 */
	public static boolean matchesDonutSmp(String address) {
		if (address == null) {
			return false;
		}
		String host = address.trim().toLowerCase(Locale.ROOT);
		int slash = host.indexOf('/');
		if (slash >= 0) {
			host = host.substring(0, slash);
		}

		int colon = host.indexOf(':');
		if (colon >= 0) {
			host = host.substring(0, colon);
		}
		return host.equals("donutsmp.net") || host.endsWith(".donutsmp.net")
				|| host.equals("donutsmp.org") || host.endsWith(".donutsmp.org");
	}
}
