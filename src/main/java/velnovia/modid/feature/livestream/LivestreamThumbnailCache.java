package velnovia.modid.feature.livestream;

import com.mojang.blaze3d.platform.NativeImage;

import velnovia.modid.VelnoVia;
import velnovia.modid.gui.ArtCollectorMapPreview;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Stream thumbnails per stream key. Download and decoding (PNG or JPEG) run on a virtual thread;
 * the texture is built and registered on the first draw, on the render thread, the way
 * ArtCollectorMapPreview uploads lazily.
 */
public final class LivestreamThumbnailCache {

    /**
     * putIfAbsent is the gate that starts one download per key. A failed download keeps its entry,
     * so the per-tick ensureLoading calls do not retry it until the key is released.
     */
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();
    /**
     * Stream keys hold upper case and colons, which texture ids do not allow, so ids are numbered.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private LivestreamThumbnailCache() {
    }

    /**
     * A null key or a null or blank url does nothing. For a key already present, the call is
     * ignored even if the url differs, until release removes the key.
     */
    public static void ensureLoading(String streamKey, String url) {
        if (streamKey == null || url == null || url.isBlank()) {
            return;
        }
        // Built before the putIfAbsent race; a caller that loses the race drops its own entry
        // unused.
        Entry entry = new Entry();
        if (ENTRIES.putIfAbsent(streamKey, entry) != null) {
            return;
        }
        Thread.startVirtualThread(() -> load(streamKey, url, entry));
    }

    /**
     * On any failure the entry is left without an image, so draw shows nothing for the key and
     * nothing retries it.
     */
    private static void load(String streamKey, String url, Entry entry) {
        NativeImage image;
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(15))
                    .GET()
                    .build();
            // The shared client follows redirects and has a 10-second connect timeout. Unlike
            // fetch, this request sets no headers.
            HttpResponse<byte[]> response = YouTubeLiveChecker.CLIENT.send(request, HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() != 200) {
                throw new IOException("HTTP " + response.statusCode());
            }
            // ImageIO.read gives null, not an exception, for bytes no installed reader recognises.
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(response.body()));
            if (decoded == null) {
                throw new IOException("not a PNG or JPEG image");
            }
            image = toNativeImage(decoded);
        } catch (Exception ex) {
            VelnoVia.LOGGER.debug("[VelnoVia] Thumbnail load failed for {}: {}", streamKey, ex.getMessage());
            return;
        }
        // Checking released and storing the image under one lock means release cannot slip in
        // between. An image stored after release would never be closed.
        synchronized (entry) {
            // Released while downloading: nobody will draw it, so the pixels are freed here.
            if (entry.released) {
                image.close();
            } else {
                entry.image = image;
            }
        }
    }

    /**
     * getRGB gives ARGB whatever the source image type, and it is reordered to the ABGR that
     * setPixelABGR takes.
     */
    private static NativeImage toNativeImage(BufferedImage src) {
        NativeImage img = new NativeImage(NativeImage.Format.RGBA, src.getWidth(), src.getHeight(), false);
        for (int y = 0; y < src.getHeight(); y++) {
            for (int x = 0; x < src.getWidth(); x++) {
                int argb = src.getRGB(x, y);
                img.setPixelABGR(x, y, ArtCollectorMapPreview.argbToAbgr(argb));
            }
        }
        return img;
    }

    /**
     * The key is removed first, so draw no longer finds it and a later ensureLoading starts a
     * fresh download. Under the lock, whichever of image or texture exists is freed.
     */
    public static void release(String streamKey) {
        if (streamKey == null) {
            return;
        }
        Entry entry = ENTRIES.remove(streamKey);
        if (entry == null) {
            return;
        }
        synchronized (entry) {
            entry.released = true;
            if (entry.image != null) {
                entry.image.close();
                entry.image = null;
            }
            if (entry.texture != null) {
                Minecraft.getInstance().getTextureManager().release(entry.id);
                entry.texture.close();
                entry.texture = null;
            }
        }
    }

    /**
     * ConcurrentHashMap key views allow removal while iterating, so release can remove each key in
     * turn.
     */
    public static void clearCache() {
        for (String key : ENTRIES.keySet()) {
            release(key);
        }
    }

    /**
     * Fills the rect with the thumbnail, cropped to the rect's aspect ratio. Draws nothing for a
     * key that is unknown or still loading. The blit takes no colour, so alpha only hides it at 0
     * (cards are either fully shown or not drawn).
     */
    public static void draw(GuiGraphicsExtractor graphics, String streamKey, int x, int y, int w, int h, int alpha) {
        Entry entry = streamKey == null ? null : ENTRIES.get(streamKey);
        if (entry == null || alpha <= 0 || w <= 0 || h <= 0) {
            return;
        }
        DynamicTexture tex = entry.texture;
        // No texture yet: the image is still loading, the load failed, or this is the first draw
        // after decoding. upload clears entry.image, so onThumbnailReady fires once per entry.
        if (tex == null) {
            tex = upload(entry);
            if (tex == null) {
                return;
            }
            LivestreamNotifierManager.onThumbnailReady(streamKey);
        }
        // Keeps the centre of the image: a 16:9 thumbnail in a narrow rect loses its sides.
        float imageAspect = (float) entry.width / entry.height;
        // Example: a 16:9 image (1.778) in a square rect keeps 0.5625 of its width, u0 = 0.21875
        // and u1 = 0.78125. Width and height are at least 1, so the division is defined.
        float rectAspect = (float) w / h;
        float u0 = 0f, u1 = 1f, v0 = 0f, v1 = 1f;
        if (imageAspect > rectAspect) {
            float keep = rectAspect / imageAspect;
            u0 = (1f - keep) / 2f;
            u1 = u0 + keep;
        } else {
            float keep = imageAspect / rectAspect;
            v0 = (1f - keep) / 2f;
            v1 = v0 + keep;
        }
        graphics.blit(tex.getTextureView(), tex.getSampler(), x, y, x + w, y + h, u0, u1, v0, v1);
    }

    /**
     * Runs on the render thread from draw. Gives null when no decoded image is waiting or the key
     * was released.
     */
    private static DynamicTexture upload(Entry entry) {
        synchronized (entry) {
            NativeImage image = entry.image;
            if (image == null || entry.released) {
                return null;
            }
            // The texture owns the image from here on, so the entry drops its reference either way.
            entry.image = null;
            // Ids are never reused, so a key downloaded again after release gets a new id.
            Identifier id = Identifier.fromNamespaceAndPath("velnovia", "livestream_thumbnail/" + NEXT_ID.incrementAndGet());
            DynamicTexture dyn = null;
            try {
                // At least 1, so the aspect division in draw never divides by zero.
                entry.width = Math.max(1, image.getWidth());
                entry.height = Math.max(1, image.getHeight());
                dyn = new DynamicTexture(() -> "velnovia/livestream_thumbnail", image);
                Minecraft.getInstance().getTextureManager().register(id, dyn);
            } catch (RuntimeException ex) {
                // A built texture owns the image and frees it on close. Otherwise the image is
                // closed directly, so the pixels are freed once either way.
                if (dyn != null) {
                    dyn.close();
                } else {
                    image.close();
                }
                VelnoVia.LOGGER.debug("[VelnoVia] Thumbnail texture failed: {}", ex.getMessage());
                return null;
            }
            entry.id = id;
            // Written last. The volatile write makes id, width and height, set above, visible to a
            // draw that reads texture without locking.
            entry.texture = dyn;
            return dyn;
        }
    }

    /**
     * Guarded by its own monitor; texture is volatile so draw can check it without locking.
     */
    private static final class Entry {
        private NativeImage image;
        private volatile DynamicTexture texture;
        private Identifier id;
        private int width = 1;
        private int height = 1;
        private boolean released;
    }
}
