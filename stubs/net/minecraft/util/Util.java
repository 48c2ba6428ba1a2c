// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public class Util {
    private static final List<String> OPENED_URIS = new ArrayList<>();

    /**
     * Always LINUX in this stub; the game reports the host's system.
     */
    public static Util.OS getPlatform() {
        return OS.LINUX;
    }
    /** Host side: the addresses the client asked the system to open, oldest first (none is opened). */
    public static List<String> openedUris() {
        return List.copyOf(OPENED_URIS);
    }

    public enum OS {
        LINUX;
        public void openUri(String uri) {
            OPENED_URIS.add(uri);
        }
    }
}
