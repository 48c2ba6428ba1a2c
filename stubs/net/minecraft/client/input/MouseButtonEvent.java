// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) implements InputWithModifiers {
}
