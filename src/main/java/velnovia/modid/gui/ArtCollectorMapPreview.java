/*
 * Turns saved map-art colour data into cached GPU textures and draws them scaled into a square on
 * screen. draw rebuilds a MapItemSavedData from the entry's decoded colour bytes, then takes a
 * texture from the cache or uploads one, and blits it inside a scissor. Textures are keyed by the
 * lowercase fingerprint. Missing or wrongly sized data, or a failed upload, produces a dark
 * placeholder fill instead. Entries leave the cache only through clearCache, which releases each
 * texture from the texture manager and closes it.
 */
package velnovia.modid.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.textures.GpuTextureView;

import velnovia.modid.config.ArtCollectorConfig;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** Caches {@link DynamicTexture} uploads for map previews in the art collector. */
public final class ArtCollectorMapPreview {

    /**
     * Side length of the map colour grid, so a usable colours array holds 128 * 128 = 16384 bytes.
     */
    private static final int MAP = 128;
    /**
     * Concurrent map, but creation still goes through a lock in draw so that two callers cannot
     * upload the same fingerprint twice.
     */
    private static final Map<String, Cached> TEXTURES = new ConcurrentHashMap<>();

    private ArtCollectorMapPreview() {
    }

    /** Frees all cached GPU textures. */
    public static void clearCache() {
        var mc = Minecraft.getInstance();
        for (Cached c : TEXTURES.values()) {
            // Unregisters the identifier before closing the texture, so the texture manager keeps
            // no handle to a closed texture.
            mc.getTextureManager().release(c.id);
            c.texture.close();
        }
        TEXTURES.clear();
    }

    /**
     * Draws the preview for one entry in the size-by-size square at (x, y), uploading its texture
     * on first use.
     */
    public static void draw(GuiGraphicsExtractor graphics, int x, int y, int size, ArtCollectorConfig.Entry entry) {
        // The scissor keeps the blit inside the square, and the finally block disables it even on
        // the early placeholder returns.
        graphics.enableScissor(x, y, x + size, y + size);
        try {
            MapItemSavedData data = savedDataFromEntry(entry);
            if (data == null || data.colors == null || data.colors.length != MAP * MAP) {
                graphics.fill(x, y, x + size, y + size, 0xFF1A2230);
                return;
            }
            // Lowercasing makes fingerprints that differ only in case share one cache slot and one
            // texture identifier path.
            String key = entry.fingerprintHex.toLowerCase(Locale.ROOT);
            Cached cached = TEXTURES.get(key);
            if (cached == null) {
                synchronized (TEXTURES) {
                    // Looked up again under the lock because another caller may have finished the
                    // upload between the first get and entering the block.
                    cached = TEXTURES.get(key);
                    if (cached == null) {
                        cached = upload(key, data);
                        // A failed upload is not stored, so the next draw tries again.
                        if (cached != null) {
                            TEXTURES.put(key, cached);
                        }
                    }
                }
            }
            if (cached == null) {
                graphics.fill(x, y, x + size, y + size, 0xFF1A2230);
                return;
            }
            GpuTextureView view = cached.texture.getTextureView();
            // Clamped to at least 1 so the UV division below can never divide by zero.
            int tw = Math.max(1, view.getWidth(0));
            int th = Math.max(1, view.getHeight(0));
            // UV end covers only the 128 map texels. A 128-wide texture gives 1.0, and a 256-wide
            // one would give 0.5.
            float u1 = Math.min(1f, (float) MAP / tw);
            float v1 = Math.min(1f, (float) MAP / th);
            graphics.blit(view, cached.texture.getSampler(), x, y, x + size, y + size, 0f, u1, 0f, v1);
        } finally {
            graphics.disableScissor();
        }
    }

    /**
     * Paints the 128x128 colour grid into a NativeImage pixel by pixel and registers it under
     * velnovia:map_preview/<fingerprint>.
     */
    private static Cached upload(String fingerprintKey, MapItemSavedData data) {
        var mc = Minecraft.getInstance();
        String path = "map_preview/" + fingerprintKey;
        Identifier id = Identifier.fromNamespaceAndPath("velnovia", path);
        NativeImage img = new NativeImage(NativeImage.Format.RGBA, MAP, MAP, false);
        try {
            for (int ty = 0; ty < MAP; ty++) {
                for (int tx = 0; tx < MAP; tx++) {
                    // Row-major index. Masking turns the signed byte into 0..255, so byte -1
                    // becomes packed id 255.
                    int packed = data.colors[tx + ty * MAP] & 0xFF;
                    int argb = MapColor.getColorFromPackedId(packed);
                    // setPixelABGR takes ABGR order, so red and blue are swapped first.
                    img.setPixelABGR(tx, ty, argbToAbgr(argb));
                }
            }
            DynamicTexture dyn = new DynamicTexture(() -> "velnovia/map_preview", img);
            mc.getTextureManager().register(id, dyn);
            return new Cached(id, dyn);
        } catch (RuntimeException ignored) {
            img.close();
            return null;
        }
    }

    /**
     * Swaps the red and blue bytes and keeps alpha and green in place. For example, 0xFF112233
     * becomes 0xFF332211. The 0xFF mask removes the sign bits that the shift copies in.
     */
    public static int argbToAbgr(int argb) {
        return (argb & 0xFF00FF00) | ((argb & 0xFF) << 16) | ((argb >> 16) & 0xFF);
    }

    /**
     * Returns null when the colours cannot be decoded or the lengths differ. An unparseable
     * dimension id falls back to the overworld. The map is created at origin 0,0 because only its
     * colours array is used.
     */
    private static MapItemSavedData savedDataFromEntry(ArtCollectorConfig.Entry e) {
        byte[] cols = e.decodeColors();
        if (cols == null)
            return null;
        var loc = Identifier.tryParse(e.dimensionId);
        if (loc == null)
            loc = Level.OVERWORLD.identifier();
        var dim = ResourceKey.create(Registries.DIMENSION, loc);
        MapItemSavedData d = MapItemSavedData.createFresh(0.0, 0.0, e.scale, false, false, dim);
        if (d.colors == null || d.colors.length != cols.length)
            return null;
        System.arraycopy(cols, 0, d.colors, 0, cols.length);
        return d;
    }

    /**
     * Keeps the identifier next to the texture so clearCache can both unregister and close it.
     */
    private record Cached(Identifier id, DynamicTexture texture) {
    }
}
