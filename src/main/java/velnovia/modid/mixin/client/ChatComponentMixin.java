/*
 * Runs at the start of every chat addMessage call, passing the line to the payment logger and then
 * the payment tracker, which gets the callback and so can cancel vanilla's insertion.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.paymentlogger.PaymentLogger;
import velnovia.modid.feature.paymenttracker.PaymentTracker;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands every chat line to the payment logger, then to the payment tracker, which may cancel it
 * and insert its stacked line instead.
 */
@Mixin(ChatComponent.class)
public class ChatComponentMixin {

    /**
     * HEAD with cancellable is needed so a cancel from the tracker stops the line before vanilla
     * adds it.
     */
    @Inject(method = "addMessage(Lnet/minecraft/network/chat/Component;Lnet/minecraft/network/chat/MessageSignature;Lnet/minecraft/client/multiplayer/chat/GuiMessageSource;Lnet/minecraft/client/multiplayer/chat/GuiMessageTag;)V", at = @At("HEAD"), cancellable = true)
    private void velnovia$onAddMessage(Component message, MessageSignature signature, GuiMessageSource source,
            GuiMessageTag tag, CallbackInfo ci) {
        // The logger runs first, so it still sees lines the tracker then cancels.
        PaymentLogger.onChatMessage(message);
        // The cast through Object is needed because the compiler does not see the mixin class as a
        // ChatComponent.
        PaymentTracker.onAddMessage((ChatComponent) (Object) this, message, signature, source, tag, ci);
    }
}
