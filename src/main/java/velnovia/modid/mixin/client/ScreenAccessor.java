/*
 * Exposes Screen's private children list, the GUI event listeners registered on a screen, through
 * an accessor so code outside Screen can read it.
 */
package velnovia.modid.mixin.client;

import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Screen.class)
public interface ScreenAccessor {

    @Accessor("children")
    List<GuiEventListener> velnovia$getChildren();
}
