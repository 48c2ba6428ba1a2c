// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** The screen the game opens for a chest-like menu. */
public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public ContainerScreen(AbstractContainerMenu menu, Component title) {
        super(menu, title);
    }
}
