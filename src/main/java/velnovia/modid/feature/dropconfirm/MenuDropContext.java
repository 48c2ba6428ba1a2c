package velnovia.modid.feature.dropconfirm;

import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;

/**
 * Links a planned menu click to the next outgoing click packet.
 */
public final class MenuDropContext {
    private static DropDetector.DropAnalysis pending;

    private MenuDropContext() {}

    public static void set(DropDetector.DropAnalysis analysis) {
        pending = analysis;
    }

    /**
     * If the outgoing click matches the pending drop, returns the analysis and clears pending.
     * Otherwise clears pending (stale click) and returns null.
     */
    public static DropDetector.DropAnalysis consumeMatching(ServerboundContainerClickPacket packet) {
        if (pending == null) {
            return null;
        }
        // A packet that does not match means the preview is stale. It is dropped so it cannot pair
        // with a later packet.
        if (!pending.signature().matchesContainerClick(packet)) {
            pending = null;
            return null;
        }
        DropDetector.DropAnalysis out = pending;
        pending = null;
        return out;
    }

    public static void clear() {
        pending = null;
    }

    public static boolean hasPending() {
        return pending != null;
    }

}
