/*
 * Stores and reads a per-entity list of stat lines by casting a render state to Access. The cast
 * succeeds only on state classes that implement Access; on any other class it throws
 * ClassCastException.
 */
package velnovia.modid.feature.statsviewer;

import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;

/** Per-entity stat lines attached to an entity render state. */
public final class StatsViewerRenderState {

    private StatsViewerRenderState() {
    }

    public static void setStatLines(EntityRenderState state, List<Component> lines) {
        ((Access) state).velnovia$setStatLines(lines);
    }

    public static List<Component> getStatLines(EntityRenderState state) {
        return ((Access) state).velnovia$getStatLines();
    }

    public interface Access {
        List<Component> velnovia$getStatLines();

        void velnovia$setStatLines(List<Component> lines);
    }
}
