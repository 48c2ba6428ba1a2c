package velnovia.modid.feature.dropconfirm;

import net.minecraft.client.Minecraft;

/**
 * Cancel the next outgoing arm swing after a blocked drop so the client does not play a cosmetic swing animation.
 * Armed from {@link DropInterceptCoordinator#onMenuClickStart}; the expectation is dropped on the next swing check.
 */
public final class DropSwingSuppression {

    /**
     * How many ticks after the armed game time an outgoing {@code ServerboundSwingPacket}
     * may still be eaten.
     */
    private static final int MAX_TICKS_AFTER_BLOCK = 2;

    private static boolean expectSwingFromBlockedDrop;
    private static long armedAtGameTime;

    private DropSwingSuppression() {}

    /** Clear state; next {@link #armAfterBlockedDrop} starts fresh. */
    public static void reset() {
        expectSwingFromBlockedDrop = false;
        armedAtGameTime = 0L;
    }

    /** Arm after a blocked drop; the next outgoing {@code ServerboundSwingPacket} within the window may be cancelled once. */
    public static void armAfterBlockedDrop(Minecraft client) {
        // Game time cannot be read without a level, so nothing is armed and no swing is
        // suppressed.
        if (client == null || client.level == null) {
            return;
        }
        expectSwingFromBlockedDrop = true;
        armedAtGameTime = client.level.getGameTime();
    }

    /**
     * @return true if this swing packet should be cancelled (expected swing from a blocked drop)
     */
    public static boolean shouldCancelOutgoingSwing(Minecraft client) {
        if (client == null || client.level == null || !expectSwingFromBlockedDrop) {
            return false;
        }
        // Game time counts ticks. A swing arriving 0 to 2 ticks after arming is cancelled; a later
        // one only disarms.
        long age = client.level.getGameTime() - armedAtGameTime;
        if (age > MAX_TICKS_AFTER_BLOCK) {
            expectSwingFromBlockedDrop = false;
            return false;
        }
        // One-shot: only the first swing inside the window is eaten, and the flag is cleared
        // either way.
        expectSwingFromBlockedDrop = false;
        return true;
    }
}
