/*
 * Settings card with two toggles that write the incoming and outgoing logging flags into the
 * shared config, and a row showing the saved log count beside a clear button that needs two
 * presses. Each toggle marks the config dirty, and closing marks it dirty again.
 */
package velnovia.modid.gui;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.PaymentLoggerConfig;
import velnovia.modid.feature.paymentlogger.PaymentLogStore;
import velnovia.modid.gui.framework.SettingsCardScreen;
import velnovia.modid.gui.widgets.DonutButton;
import velnovia.modid.gui.widgets.ToggleButton;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** Settings for the payment logger, with a two-step clear of all saved logs. */
public final class PaymentLoggerScreen extends SettingsCardScreen {
	private DonutButton clearButton;
	/**
	 * The first press sets this and relabels the button; the second press clears the logs and
	 * resets it. It lives on the screen, so it survives rebuilds.
	 */
	private boolean clearArmed;

	public PaymentLoggerScreen(Screen parent) {
		super(parent, Component.literal("Payment Logger"));
	}

	@Override
	protected Component subtitle() {
		return Component.literal("Permanently logs payments for searching");
	}

	@Override
	protected void defineRows() {
		PaymentLoggerConfig cfg = ConfigManager.get().paymentLogger;
		rowOption("Log incoming payments", (x, y, w, h) -> ToggleButton.forSettings(x, y, w, h,
				() -> cfg.logIncoming, v -> {
					cfg.logIncoming = v;
					ConfigManager.markDirty();
				}));
		rowOption("Log outgoing payments", (x, y, w, h) -> ToggleButton.forSettings(x, y, w, h,
				() -> cfg.logOutgoing, v -> {
					cfg.logOutgoing = v;
					ConfigManager.markDirty();
				}));
		// The label is a supplier, so the count is read again, and the button is recreated with a
		// label matching clearArmed each time the rows are built.
		rowOption(() -> PaymentLogStore.count() + " saved", (x, y, w, h) -> {
			clearButton = DonutButton.builder(
					Component.literal(clearArmed ? "Confirm clear?" : "Clear all logs"),
					btn -> onClearPressed()
			).bounds(x, y, w, h).style(DonutButton.Style.DANGER).build();
			return clearButton;
		});
	}

	private void onClearPressed() {
		if (!clearArmed) {
			clearArmed = true;
			// Rebuilding recreates the button so that it shows "Confirm clear?".
			rebuild();
			return;
		}
		PaymentLogStore.clearAll();
		clearArmed = false;
		rebuild();
	}

	@Override
	protected @Nullable Component statusMessage() {
		return null;
	}

	@Override
	protected void onBeforeClose() {
		ConfigManager.markDirty();
	}
}
