package velnovia.modid.gui;

import com.mojang.blaze3d.platform.NativeImage;

import velnovia.modid.mixin.client.NativeImageAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings gear icon loaded from the pack texture. Drawn as a downsampled pixel mask
 * in the given color, or as the plain texture if no mask could be built. Nothing is
 * drawn (and loading is retried) while the PNG is not in the resource pack.
 */
public final class SettingsGearIcon {
	private static final Logger LOGGER = LoggerFactory.getLogger("VelnoVia/GearIcon");
	private static final Identifier PACK_FILE =
			Identifier.fromNamespaceAndPath("velnovia", "textures/gui/settings_gear.png");
	private static final Identifier REGISTERED =
			Identifier.fromNamespaceAndPath("velnovia", "textures/gui/settings_gear_dynamic");

	/** Longest edge of the downsampled mask. */
	private static final int MASK_MAX = 32;

	private static DynamicTexture texture;
	private static boolean[][] mask;
	private static int maskW;
	private static int maskH;

	private SettingsGearIcon() {
	}

	public static void warmUp() {
		tryLoad();
	}

	public static void draw(GuiGraphicsExtractor graphics, int x, int y, int box, int color) {
		tryLoad();
		if (box <= 0) {
			return;
		}
		if (mask != null) {
			// The alpha is forced to opaque, so a caller can pass a plain RGB colour.
			int argb = color | 0xFF000000;
			for (int dy = 0; dy < box; dy++) {
				// Nearest-neighbour scaling: each target pixel maps back to a mask cell. For
				// example, with box 16 and maskH 32, each target row takes every second mask row.
				// sy stays below maskH because dy is less than box.
				int sy = dy * maskH / box;
				boolean[] row = mask[sy];
				for (int dx = 0; dx < box; dx++) {
					int sx = dx * maskW / box;
					if (row[sx]) {
						graphics.fill(x + dx, y + dy, x + dx + 1, y + dy + 1, argb);
					}
				}
			}
			return;
		}
		if (texture != null) {
			graphics.blit(texture.getTextureView(), texture.getSampler(), x, y, x + box, y + box, 0f, 1f, 0f, 1f);
		}
	}

	private static void tryLoad() {
		// Checked again inside the lock so concurrent callers load at most once. While the PNG is
		// missing, both stay null and every draw tries again.
		if (mask != null || texture != null) {
			return;
		}
		synchronized (SettingsGearIcon.class) {
			if (mask != null || texture != null) {
				return;
			}
			Minecraft mc = Minecraft.getInstance();
			Optional<Resource> resource = mc.getResourceManager().getResource(PACK_FILE);
			if (resource.isEmpty()) {
				LOGGER.debug("Settings gear PNG not in pack yet (will retry): {}", PACK_FILE);
				return;
			}
			try (InputStream in = resource.get().open()) {
				NativeImage image = NativeImage.read(in);
				try {
					buildMask(image);
					// The texture is registered only when no mask could be built, meaning the PNG
					// has no visible pixels.
					if (mask == null) {
						registerTexture(image);
					}
				} finally {
					// If the image was handed to a DynamicTexture, it is left open here. Otherwise
					// it is closed.
					if (texture == null) {
						image.close();
					}
				}
			} catch (IOException e) {
				LOGGER.warn("Failed to read settings gear PNG {}", PACK_FILE, e);
			} catch (RuntimeException e) {
				LOGGER.warn("Failed to load settings gear icon", e);
			}
		}
	}

	private static void registerTexture(NativeImage image) {
		Minecraft mc = Minecraft.getInstance();
		DynamicTexture dyn = new DynamicTexture(() -> "velnovia/settings_gear", image);
		TextureManager textures = mc.getTextureManager();
		// Any texture already under this id is released before the new one is registered in its
		// place.
		textures.release(REGISTERED);
		textures.register(REGISTERED, dyn);
		texture = dyn;
	}

	/**
	 * Crop to the visible bounds, preserve aspect ratio and downsample by sampling
	 * the centre of each mask cell.
	 */
	private static void buildMask(NativeImage image) {
		NativeImageAccessor pixels = (NativeImageAccessor) image;
		int w = image.getWidth();
		int h = image.getHeight();
		int minX = w;
		int minY = h;
		int maxX = 0;
		int maxY = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				if (isSolid(pixels.velnovia$getPixelAbgr(x, y))) {
					minX = Math.min(minX, x);
					minY = Math.min(minY, y);
					maxX = Math.max(maxX, x);
					maxY = Math.max(maxY, y);
				}
			}
		}
		// No pixel counted as solid, so the bounds were never updated and mask stays null.
		if (minX > maxX || minY > maxY) {
			LOGGER.warn("Settings gear PNG has no visible pixels");
			return;
		}
		int cropW = maxX - minX + 1;
		int cropH = maxY - minY + 1;
		int longEdge = Math.max(cropW, cropH);
		// Only downscaling happens here, never upscaling. For example, a 64×48 crop gives a scale
		// of 0.5 and a 32×24 mask.
		float scale = longEdge <= MASK_MAX ? 1f : MASK_MAX / (float) longEdge;
		maskW = Math.max(1, Math.round(cropW * scale));
		maskH = Math.max(1, Math.round(cropH * scale));
		mask = new boolean[maskH][maskW];
		for (int dy = 0; dy < maskH; dy++) {
			for (int dx = 0; dx < maskW; dx++) {
				// Samples the centre of each cell. The clamp guards against rounding past the crop
				// edge.
				int sx = minX + (int) ((dx + 0.5f) * cropW / maskW);
				int sy = minY + (int) ((dy + 0.5f) * cropH / maskH);
				sx = Math.min(maxX, Math.max(minX, sx));
				sy = Math.min(maxY, Math.max(minY, sy));
				mask[dy][dx] = isSolid(pixels.velnovia$getPixelAbgr(sx, sy));
			}
		}
	}

	/**
	 * The pixel is read in ABGR order, so red is the low byte and blue is bits 16 to 23. A pixel
	 * counts as solid if it is mostly opaque or bright enough, even when it is nearly transparent,
	 * but never when it is fully transparent.
	 */
	private static boolean isSolid(int abgr) {
		int a = (abgr >>> 24) & 0xFF;
		int r = abgr & 0xFF;
		int g = (abgr >>> 8) & 0xFF;
		int b = (abgr >>> 16) & 0xFF;
		return a > 40 || a > 0 && r + g + b > 60;
	}
}
