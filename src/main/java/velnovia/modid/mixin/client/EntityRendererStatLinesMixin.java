package velnovia.modid.mixin.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.StatsViewerConfig;
import velnovia.modid.feature.statsviewer.StatsViewerNameTagPreview;
import velnovia.modid.feature.statsviewer.StatsViewerRenderState;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Submits the stat lines stored on the render state as extra name tags above the name tag, placed
 * as the layout preview places them.
 */
@Mixin(EntityRenderer.class)
public abstract class EntityRendererStatLinesMixin<T extends Entity, S extends EntityRenderState> {
    /**
     * Right after the name tag itself, while the pose is still at the tag; line 0 ends up on top.
     */
    @Inject(method = "submitNameTag", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/SubmitNodeCollector;submitNameTag(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/network/chat/Component;)V",
            shift = At.Shift.AFTER))
    private void velnovia$submitStatLines(S state, PoseStack poseStack, SubmitNodeCollector collector,
            CameraRenderState camera, CallbackInfo ci) {
        List<Component> lines = StatsViewerRenderState.getStatLines(state);
        // No stat lines stored for this entity: only the normal name tag is drawn.
        if (lines == null) {
            return;
        }
        StatsViewerConfig cfg = ConfigManager.get().statsViewer;
        for (int i = 0; i < lines.size(); i++) {
            // One push/pop per line, so offsets do not add up across lines and the pose is back at
            // the tag for the rest of submitNameTag.
            poseStack.pushPose();
            poseStack.translate(cfg.nameTagOffsetX,
                    StatsViewerNameTagPreview.statLineOffsetBlocksEntity(i, lines.size(), cfg.nameTagOffsetY), 0.0);
            collector.submitNameTag(poseStack, lines.get(i));
            poseStack.popPose();
        }
    }
}
