/*
 * Post-processes the name tag vanilla computes for any entity, swapping in a recolored component
 * only for players and only while the option is on.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.oldui.OldUiTabNames;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Grays out player names in the nametag when the old-UI nametag option is enabled.
 */
@Mixin(EntityRenderer.class)
public abstract class EntityRendererOldUiMixin<T extends Entity, S extends EntityRenderState> {

    /**
     * RETURN with cancellable lets the hook read vanilla's finished tag and replace it through
     * setReturnValue.
     */
    @Inject(method = "getNameTag", at = @At("RETURN"), cancellable = true)
    private void velnovia$grayPlayerNameTag(T entity, CallbackInfoReturnable<Component> cir) {
        if (!ConfigManager.get().oldUi.showNameTag()) {
            return;
        }
        if (!(entity instanceof Player player)) {
            return;
        }
        Component original = cir.getReturnValue();
        // With no tag there is nothing to recolor.
        if (original == null) {
            return;
        }
        String username = player.getGameProfile().name();
        Component recolored = OldUiTabNames.grayName(original, username);
        // The helper signals "no change" by returning the same instance, so the return value is
        // replaced only when a new component was built.
        if (recolored != original) {
            cir.setReturnValue(recolored);
        }
    }

}
