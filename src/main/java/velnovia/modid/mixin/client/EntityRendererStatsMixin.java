/*
 * After vanilla fills an entity's render state, stat lines are attached for players and cleared
 * for every other entity.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.statsviewer.StatsViewerLabels;
import velnovia.modid.feature.statsviewer.StatsViewerRenderState;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderer.class)
public abstract class EntityRendererStatsMixin<T extends Entity, S extends EntityRenderState> {
    @Inject(method = "extractRenderState", at = @At("RETURN"))
    private void velnovia$captureStatsLines(T entity, S state, float partialTick, CallbackInfo ci) {
        if (entity instanceof Player player) {
            List<Component> lines = StatsViewerLabels.resolveStatLines(player);
            // An empty result is stored as null, so readers need only a null check.
            StatsViewerRenderState.setStatLines(state, lines.isEmpty() ? null : lines);
        } else {
            // The field is reset for non-players, so lines set earlier on this state object cannot
            // appear on a different entity.
            StatsViewerRenderState.setStatLines(state, null);
        }
    }

}
