/*
 * Wraps the scoreboard sidebar draw in a pose push and pop, so the sidebar is scaled and shifted
 * while the old-UI scoreboard option is on. The HEAD and RETURN hooks must stay paired.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.OldUiConfig;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public class GuiMixin {
    /**
     * Vertical position of the scale anchor, as a fraction of the screen height.
     */
    private static final float OLD_UI_SCOREBOARD_ANCHOR_Y_RATIO = 0.45F;

    /**
     * Scales about an anchor point: translate by minus the anchor, scale, then translate to the
     * anchor plus the offsets, so a point at the anchor lands exactly on (tx, ty). Example: on a
     * 480x270 GUI the anchor is (477, 122), since 270 * 0.45 = 121.5 rounds to 122. With scale 0.5
     * and zero offsets, a point at x 437, which is 40 left of the anchor, is drawn at 477 - 20 =
     * 457.
     */
    @Inject(method = "extractScoreboardSidebar(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V", at = @At("HEAD"))
    private void velnovia$oldUiScoreboardScaleHead(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker,
            CallbackInfo ci) {
        OldUiConfig cfg = ConfigManager.get().oldUi;
        if (!cfg.showScoreboard()) {
            return;
        }
        // Scale the sidebar around an anchor near the right edge, then shift it by the configured offsets.
        int anchorX = graphics.guiWidth() - 3;
        int anchorY = Math.round(graphics.guiHeight() * OLD_UI_SCOREBOARD_ANCHOR_Y_RATIO);
        float scale = (float) cfg.scoreboardScale;
        // The offsets are fractions of the screen size, so the shift grows with resolution; for
        // example, 0.1 on a 480-wide GUI moves the sidebar 48 to the right.
        float tx = (float) anchorX + (float) (cfg.scoreboardOffsetXFrac * graphics.guiWidth());
        float ty = (float) anchorY + (float) (cfg.scoreboardOffsetYFrac * graphics.guiHeight());
        Matrix3x2fStack pose = graphics.pose();
        pose.pushMatrix();
        pose.translate(tx, ty);
        pose.scale(scale, scale);
        pose.translate(-anchorX, -anchorY);
    }

    @Inject(method = "extractScoreboardSidebar(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/client/DeltaTracker;)V", at = @At("RETURN"))
    private void velnovia$oldUiScoreboardScaleReturn(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker,
            CallbackInfo ci) {
        // Pops only under the same condition that pushed at HEAD, keeping the pose stack balanced
        // for the normal case.
        if (!ConfigManager.get().oldUi.showScoreboard()) {
            return;
        }
        graphics.pose().popMatrix();
    }
}
