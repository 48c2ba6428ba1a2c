/*
 * HUD layer attached before the hotbar that draws the elytra durability alert from
 * ElytraDurabilityManager. It shows the manager's current message with its fade alpha in a box
 * sized from config fractions of the GUI size, with a minimum size and clamping so the box stays
 * on screen. Text is red, scaled by the configured text scale, wrapped to the padded inner width,
 * centered vertically and clipped to the box.
 */
package velnovia.modid.client;

import velnovia.modid.compat.McCompat;
import velnovia.modid.config.ElytraDurabilityConfig;
import velnovia.modid.feature.elytraalert.ElytraDurabilityManager;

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

public final class ElytraAlertHud {
    /** Screen px between box edge and text (converted by {@link ElytraDurabilityConfig#textScale}). */
    private static final float PAD_SCREEN_X = 6f;
    private static final float PAD_SCREEN_Y = 4f;

    private ElytraAlertHud() {
    }

    public static void register() {
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.HOTBAR,
                Identifier.fromNamespaceAndPath("velnovia", "elytra_durability_alert"),
                ElytraAlertHud::renderHudLayer);
    }

    /**
     * Nothing is drawn without a player, when the GUI is hidden, or when there is no active alert
     * or message.
     */
    private static void renderHudLayer(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || McCompat.isGuiHidden(mc)) {
            return;
        }
        if (!ElytraDurabilityManager.hasActiveAlert()) {
            return;
        }
        Component msg = ElytraDurabilityManager.activeMessage();
        if (msg == null) {
            return;
        }
        float alpha = ElytraDurabilityManager.alertFadeAlpha();
        // Skips fades that are effectively fully transparent.
        if (alpha <= 0.001f) {
            return;
        }
        ElytraDurabilityConfig cfg = ElytraDurabilityManager.config();
        drawAlert(graphics, mc, cfg, msg, alpha);
    }

    public static void drawAlert(GuiGraphicsExtractor graphics, Minecraft mc, ElytraDurabilityConfig cfg, Component message,
            float alpha) {
        Font font = mc.font;
        int gw = graphics.guiWidth();
        int gh = graphics.guiHeight();
        // Box size comes from config fractions of the GUI size, with a minimum of 48x28.
        int left = Mth.floor(cfg.layoutLeftFrac * gw);
        int top = Mth.floor(cfg.layoutTopFrac * gh);
        int boxW = Mth.ceil(cfg.layoutWidthFrac * gw);
        int boxH = Mth.ceil(cfg.layoutHeightFrac * gh);
        boxW = Math.max(48, boxW);
        boxH = Math.max(28, boxH);
        int right = left + boxW;
        int bottom = top + boxH;
        // Clamps the box onto the screen: with gw 400, a left fraction giving 360 and boxW 60,
        // left becomes 340.
        left = Mth.clamp(left, 0, Math.max(0, gw - boxW));
        top = Mth.clamp(top, 0, Math.max(0, gh - boxH));
        // Right and bottom are recomputed from the clamped corner so the scissor matches the moved
        // box.
        right = left + boxW;
        bottom = top + boxH;

        // Converts alpha to a byte: 1.0 gives 255 and 0.5 gives 127.
        int a = Mth.clamp((int) (alpha * 255.5f), 0, 255);
        int color = (a << 24) | 0x00_FF0000;

        // Contents are clipped to the configured box; text wraps inside the padding.
        graphics.enableScissor(left, top, right, bottom);
        try {
            float scale = (float) cfg.textScale;
            Matrix3x2fStack pose = graphics.pose();
            pose.pushMatrix();
            pose.translate((float) left, (float) top);
            pose.scale(scale, scale);

            // The inverse scale turns screen pixels into scaled units, and the 0.01 floor prevents
            // division by zero. Example: scale 2 gives padding 3 and 2, and a 100-wide box leaves
            // innerW 50 - 6 = 44.
            float inv = 1f / Math.max(0.01f, scale);
            int padInnerX = Math.max(1, (int) Math.ceil(PAD_SCREEN_X * inv));
            int padInnerY = Math.max(1, (int) Math.ceil(PAD_SCREEN_Y * inv));
            int innerW = (int) Math.ceil((right - left) * inv) - 2 * padInnerX;
            int innerH = (int) Math.ceil((bottom - top) * inv) - 2 * padInnerY;
            innerW = Math.max(1, innerW);
            innerH = Math.max(1, innerH);

            pose.translate((float) padInnerX, (float) padInnerY);

            // Wraps the message to the padded width. y0 centers the lines vertically but is held
            // at 0 when the text is taller than the box, so overflow falls below the box and is
            // clipped by the scissor.
            List<FormattedCharSequence> lines = font.split(message, innerW);
            int lineH = font.lineHeight;
            int totalTextH = lines.size() * lineH;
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
