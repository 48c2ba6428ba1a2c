package velnovia.modid.feature.maptooltip;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTextureView;

import velnovia.modid.gui.ArtCollectorMapPreview;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapId;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Draws a map's art from its {@link MapItemSavedData} colours, for the slot icon and the tooltip.
 * One texture per map id, uploaded again whenever the map's colours change.
 */
public final class DonutMapTooltip {
	/** Map art is always 128×128. */
	private static final int MAP = 128;
	/**
	 * Keyed by map id; each value owns a texture registered with the texture manager. Only read
	 * and written while holding its own lock.
	 */
	private static final Map<Integer, Cached> TEXTURES = new HashMap<>();

	private DonutMapTooltip() {
	}

	/**
	 * Fills the 16×16 slot with the map's art. False when the stack has no map id or its data has
	 * not arrived yet, so vanilla draws the usual map icon.
	 */
	public static boolean renderMapAsSlotIcon(ItemStack stack, int x, int y, GuiGraphicsExtractor graphics) {
		MapId id = stack.get(DataComponents.MAP_ID);
		if (id == null) {
			return false;
		}
		// 16 is the slot's size in pixels.
		return drawArt(id.id(), x, y, 16, graphics);
	}

	/** Draws the art into a size×size square; false (nothing drawn) without map data. */
	static boolean drawArt(int mapId, int x, int y, int size, GuiGraphicsExtractor graphics) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) {
			return false;
		}
		MapItemSavedData data = MapItem.getSavedData(new MapId(mapId), mc.level);
		// Any length other than 128×128 is rejected, which keeps the index tx + ty * 128 in range.
		if (data == null || data.colors == null || data.colors.length != MAP * MAP) {
			return false;
		}
		// Compared by content on every draw (16384 bytes), so the texture is rebuilt only when a
		// pixel changes.
		Cached cached = texture(mapId, data.colors);
		if (cached == null) {
			return false;
		}
		GpuTextureView view = cached.texture.getTextureView();
		// Maps the 128 image pixels onto the view, as the art collector preview does.
		float u1 = Math.min(1f, (float) MAP / Math.max(1, view.getWidth(0)));
		float v1 = Math.min(1f, (float) MAP / Math.max(1, view.getHeight(0)));
		graphics.blit(view, cached.texture.getSampler(), x, y, x + size, y + size, 0f, u1, 0f, v1);
		return true;
	}

	/**
	 * Returns the cached texture while the colours are unchanged; otherwise releases it and
	 * uploads the new colours. Null when the upload fails.
	 */
	private static Cached texture(int mapId, byte[] colors) {
		// TEXTURES is a plain HashMap, so every lookup and change happens under this lock.
		synchronized (TEXTURES) {
			Cached cached = TEXTURES.get(mapId);
			if (cached != null && Arrays.equals(cached.colors, colors)) {
				return cached;
			}
			var mc = Minecraft.getInstance();
			// The same id, map_tooltip/<mapId>, is registered again below, so the old texture is
			// released before that.
			if (cached != null) {
				mc.getTextureManager().release(cached.id);
				cached.texture.close();
				TEXTURES.remove(mapId);
			}
			Identifier id = Identifier.fromNamespaceAndPath("velnovia", "map_tooltip/" + mapId);
			NativeImage img = new NativeImage(NativeImage.Format.RGBA, MAP, MAP, false);
			try {
				for (int ty = 0; ty < MAP; ty++) {
					for (int tx = 0; tx < MAP; tx++) {
						// & 0xFF reads the byte as unsigned, so (byte) -1 looks up packed id 255
						// and not -1.
						int argb = MapColor.getColorFromPackedId(colors[tx + ty * MAP] & 0xFF);
						img.setPixelABGR(tx, ty, ArtCollectorMapPreview.argbToAbgr(argb));
					}
				}
				DynamicTexture dyn = new DynamicTexture(() -> "velnovia/map_tooltip", img);
				mc.getTextureManager().register(id, dyn);
				// A copy, so later changes to the live colour array still compare unequal and
				// trigger a new upload.
				cached = new Cached(id, dyn, colors.clone());
				TEXTURES.put(mapId, cached);
				return cached;
			} catch (RuntimeException ignored) {
				img.close();
				return null;
			}
		}
	}

	private record Cached(Identifier id, DynamicTexture texture, byte[] colors) {
	}
}
