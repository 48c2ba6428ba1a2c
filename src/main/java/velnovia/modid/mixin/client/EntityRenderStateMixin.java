/*
 * Adds a slot to every entity render state for extra stat lines, so lines computed while the state
 * is extracted travel with that state to the draw step.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.statsviewer.StatsViewerRenderState;

import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(EntityRenderState.class)
public class EntityRenderStateMixin implements StatsViewerRenderState.Access {
    /**
     * Null means there are no lines to draw; the stats mixin stores null instead of an empty list.
     */
    @Unique
    private List<Component> velnovia$statLines;

    @Override
    public List<Component> velnovia$getStatLines() {
        return velnovia$statLines;
    }

    @Override
    public void velnovia$setStatLines(List<Component> lines) {
        velnovia$statLines = lines;
    }
}
