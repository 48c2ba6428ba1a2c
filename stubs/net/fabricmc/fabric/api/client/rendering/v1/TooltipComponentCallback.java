// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/** Turns an item's tooltip data into the component that draws it; the first listener with an answer wins. */
public interface TooltipComponentCallback {
    Event<TooltipComponentCallback> EVENT = Event.create(TooltipComponentCallback.class, listeners -> data -> {
        for (TooltipComponentCallback listener : listeners) {
            ClientTooltipComponent component = listener.getComponent(data);
            if (component != null) {
                return component;
            }
        }
        return null;
    });

    ClientTooltipComponent getComponent(TooltipComponent data);
}
