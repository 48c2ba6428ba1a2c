// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
}
