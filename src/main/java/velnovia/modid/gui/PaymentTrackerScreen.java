/*
 * Settings card with one slider for the idle seconds before a payment stack resets, from 1 to 600.
 * Each change writes the value into the shared config, normalizes it and marks the config dirty.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PaymentTrackerConfig;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.SecondsSlider;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Settings for the payment tracker. */
public final class PaymentTrackerScreen extends SettingsCardScreen {
	public PaymentTrackerScreen(Screen parent) {
		super(parent, Component.literal("Payment Tracker"));
	}

	@Override
	protected Component subtitle() {
		return Component.literal("Stacks incoming payments");
	}

	@Override
	protected void defineRows() {
		PaymentTrackerConfig cfg = ConfigManager.get().paymentTracker;
		rowSlider("Stack reset after idle", (x, y, w, h) -> new SecondsSlider(
				x, y, w, h,
				1.0, 600.0,
				() -> cfg.stackResetSeconds,
				v -> {
					cfg.stackResetSeconds = v;
					// Runs after every write, so the stored value is whatever normalize leaves.
					cfg.normalize();
					ConfigManager.markDirty();
				}));
	}

	@Override
	protected void onBeforeClose() {
		ConfigManager.markDirty();
	}
}
