// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.chat.Component;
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
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * The play connection: the handle* methods apply what the server sends (a host calls them to play
 * the server), send() records what the client sends; the tab list lives here.
 */
public class ClientPacketListener extends ClientCommonPacketListenerImpl {
    private final Minecraft minecraft;
    private final Map<UUID, PlayerInfo> playerInfos = new LinkedHashMap<>();
    private Component tabListHeader = Component.empty();
    private Component tabListFooter = Component.empty();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void sendChat(String message) {
        // Only the text is sent here, while the game's chat packet also carries a timestamp, salt,
        // signature and seen-message acknowledgements.
        send(new ServerboundChatPacket(message));
    }

    /** A command, without its leading slash. */
    public void sendCommand(String command) {
        // Commands are always sent unsigned here, while the game uses a signed command packet when
        // arguments need signatures.
        send(new ServerboundChatCommandPacket(command));
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return playerInfos.get(id);
    }

    public Collection<PlayerInfo> getOnlinePlayers() {
        return playerInfos.values();
    }

    /** Host side: adds a tab list entry. */
    public PlayerInfo addPlayerInfo(GameProfile profile, int latency) {
        PlayerInfo info = new PlayerInfo(profile, latency);
        playerInfos.put(profile.id(), info);
        return info;
    }

    public Component getTabListHeader() {
        return tabListHeader;
    }

    public Component getTabListFooter() {
        return tabListFooter;
    }

    /** Host side: a system chat message from the server. */
    public void handleSystemChat(Component message) {
        // The overlay flag is always false here, while the game reads it from its system chat
        // packet.
        minecraft.getChatListener().handleSystemMessage(message, false);
    }

    public void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket packet) {
        // Only block states are applied here, while the game also loads block entities and light
        // data.
        LevelChunk chunk = new LevelChunk(new ChunkPos(packet.getX(), packet.getZ()), false);
        packet.getBlocks().forEach(chunk::setBlockState);
        minecraft.level.setChunk(chunk);
    }

    public void handleChunkBlocksUpdate(ClientboundSectionBlocksUpdatePacket packet) {
        packet.runUpdates(minecraft.level::setBlock);
    }

    public void handleTabListCustomisation(ClientboundTabListPacket packet) {
        tabListHeader = packet.header();
        tabListFooter = packet.footer();
    }

    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        LocalPlayer player = minecraft.player;
        // Every menu becomes a chest menu here, while the game picks the menu and screen by the
        // packet's menu type.
        ChestMenu menu = new ChestMenu(packet.getContainerId(), player.getInventory(), packet.getRows());
        player.containerMenu = menu;
        minecraft.gui.setScreen(new ContainerScreen(menu, packet.getTitle()));
    }

    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        if (minecraft.player.containerMenu.containerId == packet.getContainerId()) {
            minecraft.player.clientSideCloseContainer();
        }
    }

    public void handleContainerContent(ClientboundContainerSetContentPacket packet) {
        AbstractContainerMenu menu = menu(packet.containerId());
        if (menu != null) {
            menu.initializeContents(packet.stateId(), packet.items(), packet.carriedItem());
        }
    }

    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        if (packet.getContainerId() == -1) {
            minecraft.player.containerMenu.setCarried(packet.getItem().copy());
            return;
        }
        AbstractContainerMenu menu = menu(packet.getContainerId());
        if (menu != null) {
            menu.getSlot(packet.getSlot()).set(packet.getItem().copy());
        }
    }

    public void handleMapItemData(ClientboundMapItemDataPacket packet) {
        MapItemSavedData data = MapItemSavedData.createFresh(0, 0, packet.scale(), false, false, minecraft.level.dimension());
        System.arraycopy(packet.colors(), 0, data.colors, 0, Math.min(packet.colors().length, data.colors.length));
        minecraft.level.setMapData(packet.mapId(), data);
    }

    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        // Other entity types are dropped here, while the game spawns any type.
        if (packet.getType() != EntityTypes.PLAYER) {
            return;
        }
        PlayerInfo info = getPlayerInfo(packet.getUUID());
        // The game skips a player without a tab entry instead of naming it from the UUID.
        String name = info != null ? info.getProfile().name() : packet.getUUID().toString().substring(0, 8);
        RemotePlayer player = new RemotePlayer(minecraft.level, new GameProfile(packet.getUUID(), name));
        player.setId(packet.getId());
        player.setPos(packet.getPosition().x, packet.getPosition().y, packet.getPosition().z);
        minecraft.level.addEntity(player);
    }

    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet) {
        for (int id : packet.getEntityIds()) {
            minecraft.level.removeEntity(id);
        }
    }

    /** The player's menu with this id: the open one, or the inventory (id 0). */
    private AbstractContainerMenu menu(int containerId) {
        LocalPlayer player = minecraft.player;
        if (containerId == 0) {
            return player.inventoryMenu;
        }
        return player.containerMenu.containerId == containerId ? player.containerMenu : null;
    }
}
