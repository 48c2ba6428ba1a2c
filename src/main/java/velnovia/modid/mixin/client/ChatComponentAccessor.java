/*
 * Exposes the chat component's list of all stored messages so other code can read the full chat
 * history.
 */
package velnovia.modid.mixin.client;

import java.util.List;

import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ChatComponent.class)
public interface ChatComponentAccessor {
    @Accessor("allMessages")
    List<GuiMessage> velnovia$getAllMessages();
}
