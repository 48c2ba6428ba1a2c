/*
 * Lets other code call two chat component methods directly. One adds a message together with its
 * signature, source and tag, and the other rebuilds the trimmed lines that the chat view is drawn
 * from.
 */
package velnovia.modid.mixin.client;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ChatComponent.class)
public interface ChatComponentInvoker {
    @Invoker("addMessage")
    void velnovia$addMessage(
            Component message, MessageSignature signature, GuiMessageSource source, GuiMessageTag tag);

    @Invoker("refreshTrimmedMessages")
    void velnovia$refreshTrimmedMessages();
}
