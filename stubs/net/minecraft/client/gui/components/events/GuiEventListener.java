// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    default boolean charTyped(CharacterEvent p0) {
        return false;
    }
    default boolean keyPressed(KeyEvent p0) {
        return false;
    }
    default boolean mouseClicked(MouseButtonEvent p0, boolean p1) {
        return false;
    }
    default boolean mouseDragged(MouseButtonEvent p0, double p1, double p2) {
        return false;
    }
    default boolean mouseReleased(MouseButtonEvent p0) {
        return false;
    }
    default boolean mouseScrolled(double p0, double p1, double p2, double p3) {
        return false;
    }
}
