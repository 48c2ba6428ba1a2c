package velnovia.modid.client;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.SpawnerHudConfig;
import velnovia.modid.feature.server.DonutSmpServer;
import velnovia.modid.feature.spawnerhud.SpawnerHudState;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.joml.Matrix3x2fStack;

/**
 * HUD overlay showing spawner generated counts while a matching menu is open.
 * Layout is stored as a normalized rect plus a text scale.
 */
public final class SpawnerHud {
	/**
	 * Horizontal / vertical padding in final on-screen pixels (independent of textScale).
	 */
	private static final float PAD_SCREEN_X = 6f;
	private static final float PAD_SCREEN_Y = 4f;

	private SpawnerHud() {
	}

	public static void register() {
		HudElementRegistry.attachElementBefore(VanillaHudElements.HOTBAR,
				Identifier.fromNamespaceAndPath("velnovia", "spawner_hud"),
				SpawnerHud::renderHudLayer);
	}

	private static void renderHudLayer(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || McCompat.isGuiHidden(mc)) {
			return;
		}
		SpawnerHudState.discardStaleIfClosed(mc);
		SpawnerHudConfig cfg = ConfigManager.get().spawnerHud;
		if (!cfg.enabled) {
			return;
		}
		if (!cfg.showGeneratedCountsHud || !SpawnerHudState.isActiveForOpenMenu(mc)) {
			return;
		}
		if (!DonutSmpServer.restrictedActive()) {
			return;
		}
		Component msg = SpawnerHudState.buildHudText();
		if (msg == null || msg.getString().isEmpty()) {
			return;
		}
		drawHud(graphics, mc, cfg, msg, 1f);
	}

	/**
	 * Draws the spawner counts card at the given alpha.
	 */
	public static void drawHud(GuiGraphicsExtractor graphics, Minecraft mc, SpawnerHudConfig cfg, Component message, float alpha) {
		Font font = mc.font;
		int gw = graphics.guiWidth();
		int gh = graphics.guiHeight();

		// Unlike the livestream card, size here ignores textScale; the scale only affects text
		// drawn inside the rect.
		int left = Mth.floor(cfg.layoutLeftFrac * gw);
		int top = Mth.floor(cfg.layoutTopFrac * gh);
		int boxW = Mth.ceil(cfg.layoutWidthFrac * gw);
		int boxH = Mth.ceil(cfg.layoutHeightFrac * gh);
		// Enforce a small minimum so tiny rects don't collapse the layout.
		boxW = Math.max(48, boxW);
		boxH = Math.max(28, boxH);
		int right = left + boxW;
		int bottom = top + boxH;
		// Position is clamped after the minimum size is applied so the whole rect stays on screen
		// when it fits; right and bottom are recomputed from the clamped corner.
		left = Mth.clamp(left, 0, Math.max(0, gw - boxW));
		top = Mth.clamp(top, 0, Math.max(0, gh - boxH));
		right = left + boxW;
		bottom = top + boxH;

		int c = Mth.clamp((int) (alpha * 255.5f), 0, 255);
		int color = (c << 24) | 0xFFFFFF;

		// Defensive clip: if the rect ever ends up outside the screen after a resolution change,
		// never let glyphs paint past the HUD edge.
		graphics.enableScissor(left, top, right, bottom);
		try {
			float scale = (float) cfg.textScale;
			Matrix3x2fStack pose = graphics.pose();
			pose.pushMatrix();
			pose.translate(left, top);
			pose.scale(scale, scale);

			// Screen-pixel padding is converted into unscaled coords so it stays constant on screen.
			float inv = 1f / Math.max(0.01f, scale);
			int padInnerX = Math.max(1, (int) Math.ceil(PAD_SCREEN_X * inv));
			int padInnerY = Math.max(1, (int) Math.ceil(PAD_SCREEN_Y * inv));
			int innerW = (int) Math.ceil((right - left) * inv) - 2 * padInnerX;
			int innerH = (int) Math.ceil((bottom - top) * inv) - 2 * padInnerY;
			innerW = Math.max(1, innerW);
			innerH = Math.max(1, innerH);

			pose.translate(padInnerX, padInnerY);

			// Wrap the text to the inner width and center the block vertically.
			List<FormattedCharSequence> lines = font.split(message, innerW);
			int lineH = font.lineHeight;
			int totalTextH = lines.size() * lineH;
			// Centering is floored at 0, so overflowing text pins to the top rather than shifting
			// upward.
			int y0 = Math.max(0, (innerH - totalTextH) / 2);

			for (int i = 0; i < lines.size(); i++) {
				graphics.text(font, lines.get(i), 0, y0 + i * lineH, color, false);
			}
			pose.popMatrix();
		} finally {
			graphics.disableScissor();
		}
	}
}
