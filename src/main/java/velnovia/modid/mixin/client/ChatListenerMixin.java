/*
 * Replaces each incoming system message before vanilla handles it, reading the config on every
 * call so a changed setting applies to the next message.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.config.ConfigManager;
import velnovia.modid.config.OldUiConfig;
import velnovia.modid.feature.oldui.OldUiChatFormat;

import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Reformats incoming system messages when old-UI chat or private-message styling is enabled.
 */
@Mixin(ChatListener.class)
public class ChatListenerMixin {
    /**
     * argsOnly with ordinal 0 selects the first Component parameter, which is the message itself;
     * whatever this returns is used in its place for the rest of the method.
     */
    @ModifyVariable(
            method = "handleSystemMessage",
            at = @At("HEAD"),
            argsOnly = true,
            ordinal = 0)
    private Component velnovia$formatSystemMessage(Component message) {
        OldUiConfig cfg = ConfigManager.get().oldUi;
        if (!cfg.showChat() && !cfg.showPrivateMessages()) {
            return message;
        }
        return OldUiChatFormat.format(message, cfg.showChat(), cfg.showPrivateMessages());
    }
}
