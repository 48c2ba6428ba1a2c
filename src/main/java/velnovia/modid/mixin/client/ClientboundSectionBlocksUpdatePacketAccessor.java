package velnovia.modid.mixin.client;

import net.minecraft.core.SectionPos;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the section coordinates of a section blocks update packet.
 */
@Mixin(ClientboundSectionBlocksUpdatePacket.class)
public interface ClientboundSectionBlocksUpdatePacketAccessor {

    /**
     * Gives access to the section position, which the packet keeps private.
     */
    @Accessor("sectionPos")
    SectionPos velnovia$getSectionPos();
}
