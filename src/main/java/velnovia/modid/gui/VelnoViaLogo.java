/*
 * Loads the logo image from the client resources once, registers it as a dynamic texture, and
 * draws it on request. tryLoad is called from warmUp and from every blit. It does nothing once a
 * texture is held or after a failure, and it uses double-checked locking on the class with
 * volatile fields, so concurrent callers load it at most once. A missing resource only logs at
 * debug level and leaves later calls free to retry. Read, creation or registration errors set
 * gaveUp, which stops all further attempts, and each failure path closes whatever it had opened.
 */
package velnovia.modid.gui;

import com.mojang.blaze3d.platform.NativeImage;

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
 * Loads the VelnoVia logo PNG through the client ResourceManager and registers it as a
 * dynamic texture with the vanilla texture manager.
 */
public final class VelnoViaLogo {
    private static final Logger LOGGER = LoggerFactory.getLogger("VelnoVia/Logo");
    private static final Identifier PACK_FILE =
            Identifier.fromNamespaceAndPath("velnovia", "textures/gui/donutsmp_logo.png");
    /** Mod-owned texture identity in the vanilla texture registry. */
    private static final Identifier REGISTERED =
            Identifier.fromNamespaceAndPath("velnovia", "textures/gui/donutsmp_logo_dynamic");

    private static volatile DynamicTexture texture;
    /**
     * Defaults to 500 by 500 until a load reads the image's real size, so callers that ask before
     * loading get the defaults.
     */
    private static volatile int texW = 500;
    private static volatile int texH = 500;
    /**
     * Set only on hard failures, not when the resource is missing, so a missing PNG is retried on
     * later calls.
     */
    private static volatile boolean gaveUp;

    private VelnoViaLogo() {
    }

    /** Attempts to load the texture ahead of the first draw. */
    public static void warmUp() {
        tryLoad();
    }

    public static int textureWidth() {
        return texW;
    }

    public static int textureHeight() {
        return texH;
    }

    private static void tryLoad() {
        // Fast path without the lock; the volatile reads make a texture published by another
        // thread visible here.
        if (texture != null || gaveUp) {
            return;
        }
        synchronized (VelnoViaLogo.class) {
            // Checked again under the lock, because another thread may have finished loading while
            // this one waited.
            if (texture != null || gaveUp) {
                return;
            }
            final Minecraft mc = Minecraft.getInstance();
            Optional<Resource> opt = mc.getResourceManager().getResource(PACK_FILE);
            if (opt.isEmpty()) {
                LOGGER.debug("Logo PNG not in pack yet (will retry): {}", PACK_FILE);
                return;
            }
            NativeImage image;
            try (InputStream in = opt.get().open()) {
                image = NativeImage.read(in);
            } catch (IOException e) {
                LOGGER.warn("Failed to read logo PNG {}", PACK_FILE, e);
                gaveUp = true;
                return;
            }
            DynamicTexture dyn;
            try {
                texW = image.getWidth();
                texH = image.getHeight();
                dyn = new DynamicTexture(() -> "velnovia/logo", image);
            } catch (RuntimeException e) {
                // Nothing else owns the image yet, so it is closed here when the texture cannot be
                // built.
                image.close();
                LOGGER.warn("Failed to create VelnoVia logo DynamicTexture", e);
                gaveUp = true;
                return;
            }
            try {
                TextureManager textures = mc.getTextureManager();
                // Any texture already registered under this id is released before registering, so
                // a new registration replaces it.
                textures.release(REGISTERED);
                textures.register(REGISTERED, dyn);
                // Published only after registration succeeds, so other threads never see an
                // unregistered texture.
                texture = dyn;
            } catch (RuntimeException e) {
                dyn.close();
                LOGGER.warn("Failed to register VelnoVia logo texture", e);
                gaveUp = true;
            }
        }
    }

    /**
     * Blits the logo stretched to the rectangle {@code [x0,x1) x [y0,y1)} on {@code graphics}.
     * No-op if the texture is not loaded.
     */
    public static void blit(GuiGraphicsExtractor graphics, int x0, int y0, int x1, int y1) {
        tryLoad();
        DynamicTexture tex = texture;
        if (tex == null) {
            return;
        }
        // UVs run from 0 to 1 on both axes, so the whole image is stretched to the rectangle
        // whatever its aspect ratio.
        graphics.blit(tex.getTextureView(), tex.getSampler(), x0, y0, x1, y1, 0.0F, 1.0F, 0.0F, 1.0F);
    }
}
