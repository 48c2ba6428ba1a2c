package velnovia.modid.tracking;

import velnovia.modid.util.SmallCapsConverter;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.network.chat.Component;

/**
 * Tracks the id and title (raw and normalized) of the currently open container.
 */
public final class ContainerTracker {

    /**
     * The title is stored both raw and normalized, so matching can use the normalized form and
     * other uses can keep the raw text.
     */
    public record State(int containerId, String rawTitle, String normalizedTitle) {
        public static final State EMPTY = new State(0, "", "");
    }

    /**
     * An atomic reference lets readers always see a whole State, never parts of two.
     */
    private static final AtomicReference<State> CURRENT = new AtomicReference<>(State.EMPTY);

    private ContainerTracker() {
    }

    public static State current() {
        return CURRENT.get();
    }

    /** True when the currently open menu is the player's own inventory (id 0). */
    public static boolean isInPlayerInventory() {
        // Also true after a reset, since the empty state uses id 0.
        return CURRENT.get().containerId == 0;
    }

    public static String normalizedTitle() {
        return CURRENT.get().normalizedTitle;
    }

    public static void onOpenScreen(int containerId, Component title) {
        // A null title becomes an empty string, so both titles are never null.
        String rawTitle = title == null ? "" : title.getString();
        String normalized = SmallCapsConverter.normalize(rawTitle);
        CURRENT.set(new State(containerId, rawTitle, normalized));
    }

    /**
     * Clears the state only if the container id matches the one last seen open.
     */
    public static void onCloseScreen(int containerId) {
        State current = CURRENT.get();
        // Closing a stale id, for example after another container has already opened, must not
        // wipe the newer state.
        if (current.containerId == containerId) {
            CURRENT.set(State.EMPTY);
        }
    }

    public static void reset() {
        CURRENT.set(State.EMPTY);
    }
}
