// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.util;

public class Util {
    public static Util.OS getPlatform() {
        return null;
    }

    public enum OS {
        ;
        public void openUri(String p0) {
        
    }
    }
}
