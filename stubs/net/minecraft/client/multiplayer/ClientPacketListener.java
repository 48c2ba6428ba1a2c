// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import java.util.UUID;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;

public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    public PlayerInfo getPlayerInfo(UUID p0) {
        return null;
    }
    public void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket p0) {
        
    }
    public void handleChunkBlocksUpdate(ClientboundSectionBlocksUpdatePacket p0) {
        
    }
    public void handleTabListCustomisation(ClientboundTabListPacket p0) {
        
    }
    public void handleOpenScreen(ClientboundOpenScreenPacket p0) {
        
    }
    public void handleContainerClose(ClientboundContainerClosePacket p0) {
        
    }
    public void handleContainerContent(ClientboundContainerSetContentPacket p0) {
        
    }
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket p0) {
        
    }
    public void handleMapItemData(ClientboundMapItemDataPacket p0) {
        
    }
    public void handleAddEntity(ClientboundAddEntityPacket p0) {
        
    }
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket p0) {
        
    }
}
