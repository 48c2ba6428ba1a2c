/*
 * Draws the active livestream notifications as stacked cards on the HUD and maps mouse positions
 * back to those cards so a click can open the stream. activePlacements turns the manager's config
 * and active notification list into screen rectangles: the first comes from computeBox, and each
 * later card sits one box height plus STACK_GAP lower. The per-frame render layer and the click
 * hit test both get their placements from it. Each card paints a background, a clipped thumbnail,
 * then a LIVE badge, platform, name and title, whose scale computeTextFit shrinks until the text
 * fits. drawPreviewPlaceholder sends a sample notification through the same card path.
 */
package velnovia.modid.client;

import com.mojang.blaze3d.platform.Window;

import velnovia.modid.VelnoVia;
import velnovia.modid.compat.McCompat;
import velnovia.modid.config.LivestreamNotifierConfig;
import velnovia.modid.feature.livestream.LivestreamNotifierManager;
import velnovia.modid.feature.livestream.LivestreamPlatform;
import velnovia.modid.feature.livestream.LivestreamStatus;
import velnovia.modid.feature.livestream.LivestreamThumbnailCache;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.util.Util;

import org.joml.Matrix3x2fStack;

/**
 * HUD for streamer live notifications (thumbnail preview, stacked notifications).
 */
public final class LivestreamNotifierHud {

	/**
	 * Fixed gap in screen pixels between stacked notifications.
	 * Does <b>not</b> scale with {@code textScale}.
	 */
	private static final int STACK_GAP = 6;

	private LivestreamNotifierHud() {
	}

	public static void register() {
		// Attached before the vanilla hotbar element, so this layer is drawn before the hotbar.
		HudElementRegistry.attachElementBefore(VanillaHudElements.HOTBAR,
				Identifier.fromNamespaceAndPath("velnovia", "livestream_notifier"),
				LivestreamNotifierHud::renderHudLayer);
	}

	/**
	 * Red for the LIVE badge.
	 */
	private static final int LIVE_BADGE_COLOR = 0xFFFF4444;

	/**
	 * Writes left, top, width and height into out[0..3], so out needs at least four slots; size
	 * scales with textScale but position does not. Example: gw 400, gh 240, width frac 0.25,
	 * height frac 0.2, scale 1.0 gives 100x48; left frac 0.9 floors to 360, which is clamped to
	 * 400 - 100 = 300 so the box stays on screen.
	 */
	public static void computeBox(LivestreamNotifierConfig cfg, int gw, int gh, int[] out) {
		double scale = cfg.textScale;
		int boxW = Mth.ceil(cfg.layoutWidthFrac * gw * scale);
		int boxH = Mth.ceil(cfg.layoutHeightFrac * gh * scale);
		// The upper bound is max(MIN, gw), so on a screen narrower than the minimum the range is
		// never inverted and the box stays MIN_BOX_W wide.
		boxW = Mth.clamp(boxW, MIN_BOX_W, Math.max(MIN_BOX_W, gw));
		boxH = Mth.clamp(boxH, MIN_BOX_H, Math.max(MIN_BOX_H, gh));
		int left = Mth.floor(cfg.layoutLeftFrac * gw);
		int top = Mth.floor(cfg.layoutTopFrac * gh);
		// Position is clamped against the already sized box; if the box is wider than the screen,
		// left becomes 0 and the box runs past the right edge.
		out[0] = Mth.clamp(left, 0, Math.max(0, gw - boxW));
		out[1] = Mth.clamp(top, 0, Math.max(0, gh - boxH));
		out[2] = boxW;
		out[3] = boxH;
	}

	/**
	 * Minimum card size in GUI pixels, applied after textScale has been multiplied in.
	 */
	public static final int MIN_BOX_W = 48;
	public static final int MIN_BOX_H = 28;

	public record PlacedNotification(LivestreamNotifierManager.ActiveNotification note, int left, int top, int width,
									 int height) {
		/**
		 * Half-open test, so the right and bottom edge pixels are outside and cards separated by
		 * STACK_GAP can never both match one point.
		 */
		boolean contains(double mx, double my) {
			return mx >= left && mx < left + width && my >= top && my < top + height;
		}
	}

	/**
	 * Returns an empty list when disabled or nothing is active. The first card is placed even if
	 * it ends below gh; later cards stop at the first one whose bottom would pass the screen, so
	 * those are neither drawn nor clickable. Example: baseTop 20, boxH 48, gh 240 gives tops 20,
	 * 74, 128, 182; a fifth at 236 would end at 284 and is dropped.
	 */
	public static List<PlacedNotification> activePlacements(int gw, int gh) {
		List<PlacedNotification> out = new ArrayList<>();
		LivestreamNotifierConfig cfg = LivestreamNotifierManager.config();
		if (!cfg.enabled) {
			return out;
		}
		List<LivestreamNotifierManager.ActiveNotification> notes = LivestreamNotifierManager.activeNotifications();
		if (notes.isEmpty()) {
			return out;
		}
		int[] box = new int[4];
		computeBox(cfg, gw, gh, box);
		int baseLeft = box[0];
		int baseTop = box[1];
		int boxW = box[2];
		int boxH = box[3];
		for (int i = 0; i < notes.size(); i++) {
			int top = baseTop + i * (boxH + STACK_GAP);
			if (i > 0 && top + boxH > gh) {
				break;
			}
			out.add(new PlacedNotification(notes.get(i), baseLeft, top, boxW, boxH));
		}
		return out;
	}

	/**
	 * Cards at or below 0.001 alpha are skipped but keep their stacked slot, since placements are
	 * computed before the alpha check.
	 */
	private static void renderHudLayer(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null || McCompat.isGuiHidden(mc)) {
			return;
		}
		LivestreamNotifierConfig cfg = LivestreamNotifierManager.config();
		int gw = graphics.guiWidth();
		int gh = graphics.guiHeight();
		List<PlacedNotification> placements = activePlacements(gw, gh);
		if (placements.isEmpty()) {
			return;
		}
		for (PlacedNotification p : placements) {
			float alpha = p.note().fadeAlpha();
			if (alpha <= 0.001f) {
				continue;
			}
			drawNotification(graphics, mc, cfg, p.note(), p.left(), p.top(), p.width(), p.height(), alpha);
		}
	}

	/**
	 * Scans placements top to bottom with the window's GUI-scaled size and returns the first card
	 * under the mouse that has a non-blank URL; the alpha is not checked here.
	 */
	public static String streamUrlAt(double mouseX, double mouseY) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) {
			return null;
		}
		Window window = mc.getWindow();
		for (PlacedNotification p : activePlacements(window.getGuiScaledWidth(), window.getGuiScaledHeight())) {
			if (p.contains(mouseX, mouseY) && p.note().streamUrl != null && !p.note().streamUrl.isBlank()) {
				return p.note().streamUrl;
			}
		}
		return null;
	}

	/**
	 * Returns true whenever a URL was found, even if opening it threw, so the click counts as
	 * handled; the failure is only logged at debug level.
	 */
	public static boolean onNotificationClick(double mouseX, double mouseY) {
		String url = streamUrlAt(mouseX, mouseY);
		if (url == null) {
			return false;
		}
		try {
			Util.getPlatform().openUri(url);
		} catch (Exception ex) {
			VelnoVia.LOGGER.debug("[VelnoVia] Could not open stream URL {}: {}", url, ex.getMessage());
		}
		return true;
	}

	/**
	 * Result of computeTextFit: the chosen scale plus name and title already wrapped to the
	 * unscaled width for that scale.
	 */
	private record FitLayout(float scale, List<FormattedCharSequence> nameLines,
						   List<FormattedCharSequence> titleLines) {
	}

	/**
	 * Pick the largest text scale (starting at {@code max(0.2, hudScale)}, stepping down to 0.2) at which the
	 * full title + platform + name fit vertically inside the notification card; falls back to the smallest scale.
	 */
	private static FitLayout computeTextFit(Font font, double hudScale, int textAreaW, int textAreaH,
											String platform, String name, String title) {
		// Height is (lines * lineHeight + gaps) * s, where the gaps are 1 pixel after LIVE and,
		// with a title, 2 pixels before it, matching drawNotification. Example: lineHeight 9,
		// scale 1.0, a platform, one name line and two title lines give (5 * 9 + 3) * 1 = 48,
		// which just fits a 48-pixel area.
		int lh = font.lineHeight;
		float maxScale = (float) Math.max(0.2, hudScale);
		float minScale = 0.2f;
		boolean hasPlatform = !platform.isEmpty();
		boolean hasTitle = !title.isBlank();
		List<FormattedCharSequence> nameLines = null;
		List<FormattedCharSequence> titleLines = List.of();
		float chosen = minScale;
		// Stepping by 0.02 in float builds up rounding error, so the bound is loosened by 0.0001
		// to keep the step near 0.2 from being skipped.
		for (float s = maxScale; s >= minScale - 0.0001f; s -= 0.02f) {
			// Wrap width is at least 8 unscaled pixels, so font.split always gets a usable width
			// at tiny scales.
			int unscaledW = Math.max(8, (int) Math.floor(textAreaW / s));
			List<FormattedCharSequence> nl = font.split(Component.literal(name), unscaledW);
			List<FormattedCharSequence> tl = hasTitle ? font.split(Component.literal(title), unscaledW) : List.of();
			int lineCount = 1 // LIVE
							+ (hasPlatform ? 1 : 0)
							+ nl.size() + tl.size();
			int extraGaps = 1 + (hasTitle ? 2 : 0);
			float contentH = (lineCount * lh + extraGaps) * s;
			if (contentH <= textAreaH) {
				return new FitLayout(s, nl, tl);
			}
			// Keeps the last layout tried, so if nothing fits, the smallest scale's wrapping is
			// returned without splitting again.
			chosen = s;
			nameLines = nl;
			titleLines = tl;
		}
		// Reached only when the loop body never ran, for example with a NaN hudScale; the text is
		// then wrapped at the minimum scale directly.
		if (nameLines == null) {
			int unscaledW = Math.max(8, (int) Math.floor(textAreaW / minScale));
			nameLines = font.split(Component.literal(name), unscaledW);
			titleLines = hasTitle ? font.split(Component.literal(title), unscaledW) : List.of();
		}
		return new FitLayout(chosen, nameLines, titleLines);
	}

	/**
	 * A null notification draws the sample preview card instead. Alpha becomes a 0-255 value in
	 * the top byte of every fill and text color; for example, alpha 0.5 gives 127, so the
	 * background is 0x7F101820.
	 */
	public static void drawNotification(GuiGraphicsExtractor graphics, Minecraft mc, LivestreamNotifierConfig cfg,
										LivestreamNotifierManager.ActiveNotification notification, int left, int top,
										int boxW, int boxH, float alpha) {
		if (notification == null) {
			drawPreviewPlaceholder(graphics, mc, cfg, left, top, boxW, boxH, alpha);
			return;
		}
		int a = Mth.clamp((int) (alpha * 255.5f), 0, 255);
		int bg = (a << 24) | 0x101820;
		int border = (a << 24) | 0x445566;
		graphics.fill(left, top, left + boxW, top + boxH, bg);
		graphics.outline(left, top, boxW, boxH, border);

		Font font = mc.font;
		// Thumbnail width is 55% of the card height, at least 40 and at most half the card width.
		// For a 100x48 card: max(40, 26) = 40, min(40, 50) = 40, and the height is 40.
		int thumbW = Math.max(40, (int) (boxH * 0.55f));
		thumbW = Math.min(thumbW, boxW / 2);
		int thumbH = boxH - 8;
		int thumbX = left + 4;
		int thumbY = top + 4;
		// Clips the thumbnail to the card; the finally block turns clipping off even if the cache
		// draw throws.
		graphics.enableScissor(left, top, left + boxW, top + boxH);
		try {
			LivestreamThumbnailCache.draw(graphics, notification.streamKey, thumbX, thumbY, thumbW, thumbH, a);
		} finally {
			graphics.disableScissor();
		}

		String platform = LivestreamNotifierManager.platformLabel(notification.platform);
		// A missing or blank display name falls back to a fixed label. A null title becomes empty,
		// which computeTextFit treats as no title.
		String name = notification.displayName != null && !notification.displayName.isBlank()
				? notification.displayName
				: "Creator";
		String title = notification.title == null ? "" : notification.title.trim();

		// The text column starts 4 pixels right of the thumbnail and keeps a 4-pixel right margin;
		// both sizes are floored so the fit search always gets positive dimensions.
		int textX = left + thumbW + 8;
		int textTop = top + 4;
		int textAreaW = Math.max(8, left + boxW - 4 - textX);
		int textAreaH = Math.max(font.lineHeight, boxH - 8);
		FitLayout fit = computeTextFit(font, cfg.textScale, textAreaW, textAreaH, platform, name, title);

		// Defensive clip — paranoia layer on top of size-to-fit, prevents anything from leaking past the card.
		graphics.enableScissor(textX, top, left + boxW, top + boxH);
		try {
			Matrix3x2fStack pose = graphics.pose();
			pose.pushMatrix();
			// Text is drawn in unscaled coordinates after translating to the column origin and
			// scaling by the fitted scale, so y advances by font line heights exactly as
			// computeTextFit measured.
			pose.translate(textX, textTop);
			pose.scale(fit.scale, fit.scale);
			int y = 0;
			int lh = font.lineHeight;
			MutableComponent live = Component.literal("LIVE").withStyle(Style.EMPTY.withColor(TextColor.fromRgb(LIVE_BADGE_COLOR)).withBold(true));
			graphics.text(font, live, 0, y, (a << 24) | 0xFFFFFF, false);
			y += lh + 1;
			if (!platform.isEmpty()) {
				graphics.text(font, Component.literal(platform), 0, y, (a << 24) | 0xAAAAAA, false);
				y += lh;
			}
			for (FormattedCharSequence line : fit.nameLines) {
				graphics.text(font, line, 0, y, (a << 24) | 0xFFFFFF, false);
				y += lh;
			}
			if (!fit.titleLines.isEmpty()) {
				y += 2;
				for (FormattedCharSequence line : fit.titleLines) {
					graphics.text(font, line, 0, y, (a << 24) | 0xCCCCCC, false);
					y += lh;
				}
			}
			pose.popMatrix();
		} finally {
			graphics.disableScissor();
		}
	}

	/**
	 * Builds a fixed sample notification, draws it as a normal card, then overlays a centered
	 * label on the thumbnail area.
	 */
	public static void drawPreviewPlaceholder(GuiGraphicsExtractor graphics, Minecraft mc, LivestreamNotifierConfig cfg,
											  int left, int top, int boxW, int boxH, float alpha) {
		LivestreamNotifierManager.ActiveNotification preview = new LivestreamNotifierManager.ActiveNotification(
				"preview", "preview", "SampleStreamer", LivestreamPlatform.TWITCH,
				new LivestreamStatus(true, "preview", "Building a mega base!", "", "https://www.twitch.tv/example"));

		drawNotification(graphics, mc, cfg, preview, left, top, boxW, boxH, alpha);

		// Draw a centered "Preview" label over the thumbnail area.
		int thumbW = Math.max(40, (int) (boxH * 0.55f));
		thumbW = Math.min(thumbW, boxW / 2);
		int thumbH = boxH - 8;
		int a = Mth.clamp((int) (alpha * 255.5f), 0, 255);
		Font font = mc.font;
		Component label = Component.literal("Preview");
		int labelW = Math.max(1, font.width(label));
		// The label fills the thumbnail with 3 pixels of margin per side horizontally and 2
		// vertically, clamped to 0.3-3.0. Example: thumbnail 40x40, label width 35, lineHeight 9
		// gives min(34 / 35, 36 / 9), about 0.97, so the label is about 34 pixels wide with about
		// 3 pixels on each side.
		float labelScale = Math.min((thumbW - 6) / (float) labelW, (thumbH - 4) / (float) font.lineHeight);
		labelScale = Mth.clamp(labelScale, 0.3f, 3.0f);
		float drawW = labelW * labelScale;
		float drawH = font.lineHeight * labelScale;
		float labelX = left + 4 + Math.max(0, (thumbW - drawW) / 2f);
		float labelY = top + 4 + Math.max(0, (thumbH - drawH) / 2f);
		graphics.enableScissor(left, top, left + boxW, top + boxH);
		try {
			Matrix3x2fStack pose = graphics.pose();
			pose.pushMatrix();
			pose.translate(labelX, labelY);
			pose.scale(labelScale, labelScale);
			graphics.text(font, label, 0, 0, (a << 24) | 0x8A9BB8, false);
			pose.popMatrix();
		} finally {
			graphics.disableScissor();
		}
	}
}
