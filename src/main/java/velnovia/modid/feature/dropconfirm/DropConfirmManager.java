/*
 * Runs a two-step confirmation for item drops sent by the client: the first outgoing drop packet
 * is blocked and its signature stored with a deadline, and an identical drop sent before that
 * deadline is let through. interceptOutgoing routes swing, container-click and player-action
 * packets to their handlers, which share pendingSignature and pendingDeadlineMs. tick clears an
 * expired signature, and reset or a closed container clear it early.
 * previewMenuDropWillBeCancelled answers the same question without changing state.
 */
package velnovia.modid.feature.dropconfirm;

import velnovia.modid.client.ConfirmHudBroadcast;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.DropConfirmConfig;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;

public final class DropConfirmManager {
	/**
	 * Only one drop awaits confirmation at a time; a blocked drop with a different signature
	 * replaces it and restarts the window.
	 */
	private static DropSignature pendingSignature;
	private static long pendingDeadlineMs;

	private DropConfirmManager() {
	}

	/**
	 * Expires only once now is strictly past the deadline, matching the handlers, which still
	 * accept a repeat at exactly the deadline millisecond.
	 */
	public static void tick(Minecraft mc) {
		if (pendingSignature == null) {
			return;
		}

		long now = System.currentTimeMillis();
		if (now > pendingDeadlineMs) {
			pendingSignature = null;
			ConfirmHudBroadcast.dismiss();
		}
	}

	public static void reset() {
		pendingSignature = null;
		pendingDeadlineMs = 0L;
		ConfirmHudBroadcast.dismiss();
	}

	public static void onContainerScreenRemoved() {
		// A pending container-click confirmation does not carry over once the container closes.
		if (pendingSignature != null && pendingSignature.kind() == DropSignature.Kind.CONTAINER_CLICK) {
			// Only the container-click kind is cleared here and the HUD is not dismissed, so a
			// pending player-action drop still counts after the screen closes.
			pendingSignature = null;
			pendingDeadlineMs = 0L;
		}
	}

	/**
	 * Mirrors {@link #interceptOutgoing} guards for menu client-side drop blocking (no packets sent).
	 */
	public static boolean previewMenuDropWillBeCancelled(DropDetector.DropAnalysis analysis) {
		DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
		if (!cfg.enabled) {
			return false;
		}

		long now = System.currentTimeMillis();
		// Returns true unless a matching signature is still inside its window, the same test
		// handleContainerClick uses; it reads the pending state but never sets or clears it.
		if (pendingSignature == null || !pendingSignature.equals(analysis.signature()) || now > pendingDeadlineMs) {
			return true;
		}

		// Second identical click while confirmation is active allows the send.
		return false;
	}

	public static boolean interceptOutgoing(Packet<?> packet, LocalPlayer player) {
		DropConfirmConfig cfg = ConfigManager.get().dropConfirm;
		if (!cfg.enabled) {
			return false;
		}

		// Swing packets are judged by DropSwingSuppression, which both handlers arm after each
		// blocked drop.
		if (packet instanceof ServerboundSwingPacket) {
			return DropSwingSuppression.shouldCancelOutgoingSwing(Minecraft.getInstance());
		}

		if (packet instanceof ServerboundContainerClickPacket click) {
			return handleContainerClick(player, click, cfg);
		}

		if (packet instanceof ServerboundPlayerActionPacket action) {
			return handlePlayerAction(player, action, cfg);
		}

		return false;
	}

	private static boolean handleContainerClick(LocalPlayer player, ServerboundContainerClickPacket packet, DropConfirmConfig cfg) {
		Optional<DropDetector.DropAnalysis> analysisOpt = DropDetector.analyzeOutgoingContainerClick(player, packet);
		if (analysisOpt.isEmpty()) {
			return false;
		}

		DropDetector.DropAnalysis analysis = analysisOpt.get();
		long now = System.currentTimeMillis();
		// Converts configured seconds to milliseconds and truncates: 2.5 seconds gives a deadline
		// 2500 ms after now.
		long deadline = now + (long)(cfg.confirmWindowSeconds * 1000.0);

		// An identical drop within the window consumes the stored signature, so a third identical
		// drop starts a new confirmation.
		if (pendingSignature != null && pendingSignature.equals(analysis.signature()) && now <= pendingDeadlineMs) {
			pendingSignature = null;
			return false;
		}

		pendingSignature = analysis.signature();
		pendingDeadlineMs = deadline;

		if (cfg.playSoundOnBlock) {
			Notifications.playBlockedSound(Minecraft.getInstance());
		}

		// This path plays the sound but shows no HUD message, and it reverts the client-side menu
		// since the click was blocked.
		DropInterceptCoordinator.restoreMenuAfterCancelledSend(player);
		DropSwingSuppression.armAfterBlockedDrop(Minecraft.getInstance());
		return true;
	}

	private static boolean handlePlayerAction(LocalPlayer player, ServerboundPlayerActionPacket packet, DropConfirmConfig cfg) {
		Optional<DropDetector.DropAnalysis> analysisOpt = DropDetector.analyzeOutgoingPlayerAction(player, packet);
		if (analysisOpt.isEmpty()) {
			return false;
		}

		DropDetector.DropAnalysis analysis = analysisOpt.get();
		long now = System.currentTimeMillis();
		long deadline = now + (long)(cfg.confirmWindowSeconds * 1000.0);

		// Unlike the container path, a confirmed player-action drop also dismisses the HUD notice
		// that its first attempt may have shown.
		if (pendingSignature != null && pendingSignature.equals(analysis.signature()) && now <= pendingDeadlineMs) {
			pendingSignature = null;
			ConfirmHudBroadcast.dismiss();
			return false;
		}

		pendingSignature = analysis.signature();
		pendingDeadlineMs = deadline;

		if (cfg.playSoundOnBlock) {
			Notifications.playBlockedSound(Minecraft.getInstance());
		}
		if (cfg.chatMessageOnBlock) {
			ConfirmHudBroadcast.showDropBlocked(analysis.preview(), analysis.dropQuantity(), cfg.confirmWindowSeconds);
		}

		// The held item is put back on the client because the drop was blocked; returning true
		// marks the packet as blocked.
		DropInterceptCoordinator.restoreHandAfterCancelledSend(player);
		DropSwingSuppression.armAfterBlockedDrop(Minecraft.getInstance());
		return true;
	}
}
