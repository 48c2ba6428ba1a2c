// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.platform;

public class InputConstants {

    /** A physical input: its type and code (a GLFW key code for KEYSYM). */
    public record Key(InputConstants.Type type, int value) {
    }

    public enum Type {
        KEYSYM;
    }
}
