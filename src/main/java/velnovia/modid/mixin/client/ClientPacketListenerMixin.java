/*
 * Passes incoming server packets to several client features. Chunk and section updates go to base
 * coverup, the tab-list footer goes to the ping display, and container open, close, content and
 * slot packets go to the container tracker and spawner HUD. Map data goes to the art collector,
 * and player spawns and removals go to the stats client. HEAD hooks are used where vanilla is
 * about to replace or remove the state they need, and TAIL hooks where they need the outcome of
 * vanilla's handling. The open, close and remove hooks filter by thread; the tab-footer hook at
 * HEAD does not.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.artcollector.ArtCollectorState;
import velnovia.modid.feature.basecoverup.BaseCoverupManager;
import velnovia.modid.feature.oldui.OldUiTabPing;
import velnovia.modid.feature.spawnerhud.SpawnerArrowDropGuard;
import velnovia.modid.feature.spawnerhud.SpawnerHudState;
import velnovia.modid.feature.statsviewer.DonutSmpStatsClient;
import velnovia.modid.tracking.ContainerTracker;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.AbstractClientPlayer;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {

    /**
     * TAIL, so the manager is told about the chunk only after vanilla's handling of the packet has
     * run.
     */
    @Inject(method = "handleLevelChunkWithLight", at = @At("TAIL"))
    private void velnovia$baseCoverupLevelChunk(ClientboundLevelChunkWithLightPacket packet, CallbackInfo ci) {
        BaseCoverupManager.onLevelChunkLoaded(packet);
    }

    @Inject(method = "handleChunkBlocksUpdate", at = @At("TAIL"))
    private void velnovia$baseCoverupSectionBlocks(ClientboundSectionBlocksUpdatePacket packet, CallbackInfo ci) {
        BaseCoverupManager.onSectionBlocksUpdate(packet);
    }

    /**
     * Only the footer is passed on; the header carried in the same packet is ignored.
     */
    @Inject(method = "handleTabListCustomisation", at = @At("HEAD"))
    private void velnovia$captureTabFooter(ClientboundTabListPacket packet, CallbackInfo ci) {
        OldUiTabPing.onTabList(packet.footer());
    }

    /**
     * HEAD records the title and id before vanilla builds the screen, so code that runs during
     * screen setup can see the container. The first pass on the network thread, before vanilla
     * hands the packet to the game thread, is skipped.
     */
    @Inject(method = "handleOpenScreen", at = @At("HEAD"))
    private void velnovia$onOpenScreen(ClientboundOpenScreenPacket packet, CallbackInfo ci) {
        if (!Minecraft.getInstance().isSameThread()) {
            return;
        }
        ContainerTracker.onOpenScreen(packet.getContainerId(), packet.getTitle());
    }

    /**
     * Clears the spawner HUD after vanilla has opened the new screen, so content and slot packets
     * for the new container start from an empty state.
     */
    @Inject(method = "handleOpenScreen", at = @At("TAIL"))
    private void velnovia$spawnerHudOnOpenScreen(ClientboundOpenScreenPacket packet, CallbackInfo ci) {
        SpawnerHudState.clear();
    }

    /**
     * HEAD runs while the closing menu still exists; all three stores are reset for the closed
     * container, on the game thread only.
     */
    @Inject(method = "handleContainerClose", at = @At("HEAD"))
    private void velnovia$onContainerClose(ClientboundContainerClosePacket packet, CallbackInfo ci) {
        if (!Minecraft.getInstance().isSameThread()) {
            return;
        }
        ContainerTracker.onCloseScreen(packet.getContainerId());
        // These two resets take no container id, so they happen for whichever container closed.
        SpawnerHudState.clear();
        SpawnerArrowDropGuard.clearArmedRollback();
    }

    /**
     * TAIL, so the HUD is updated after vanilla has put the items into the menu.
     */
    @Inject(method = "handleContainerContent", at = @At("TAIL"))
    private void velnovia$spawnerHudContent(ClientboundContainerSetContentPacket packet, CallbackInfo ci) {
        SpawnerHudState.afterContainerContent(packet);
    }

    @Inject(method = "handleContainerSetSlot", at = @At("TAIL"))
    private void velnovia$spawnerHudSetSlot(ClientboundContainerSetSlotPacket packet, CallbackInfo ci) {
        SpawnerHudState.afterSetSlot(packet);
    }

    @Inject(method = "handleMapItemData", at = @At("TAIL"))
    private void velnovia$artCollectorMapData(ClientboundMapItemDataPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // The map state is read back from the client level rather than the packet, so what gets
        // recorded is the level's own object as vanilla's handler left it. A null result means no
        // state exists for that id, and nothing is recorded.
        MapItemSavedData data = MapItem.getSavedData(packet.mapId(), mc.level);
        if (data != null) {
            ArtCollectorState.recordMapData(packet.mapId(), data);
        }
    }

    @Inject(method = "handleAddEntity", at = @At("TAIL"))
    private void velnovia$statsOnPlayerAdd(ClientboundAddEntityPacket packet, CallbackInfo ci) {
        // Only player spawns matter to the stats client; every other entity type returns at once.
        if (packet.getType() != EntityTypes.PLAYER) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return;
        }
        // Both the entity id and the UUID are passed, because the name can come either from the
        // spawned entity or from the player-list entry.
        String username = resolveStatsUsername(mc, packet.getId(), packet.getUUID());
        if (username != null) {
            DonutSmpStatsClient.onPlayerVisible(username);
        }
    }

    /**
     * First asks the stats client for a name from the spawned player entity. If the entity is
     * missing, is not a player, or yields null, it falls back to the profile name in the
     * connection's player list for the UUID. A missing connection, a missing entry, or a null or
     * blank name gives null, and the caller then skips the notification.
     */
    private static String resolveStatsUsername(Minecraft mc, int entityId, UUID uuid) {
        // mc.level is non-null here because the only caller checks it before calling.
        Entity entity = mc.level.getEntity(entityId);
        if (entity instanceof AbstractClientPlayer player) {
            String username = DonutSmpStatsClient.resolveUsername(player);
            if (username != null) {
                return username;
            }
        }
        if (mc.getConnection() != null) {
            PlayerInfo info = mc.getConnection().getPlayerInfo(uuid);
            if (info != null) {
                String username = info.getProfile().name();
                if (username != null && !username.isBlank()) {
                    return username;
                }
            }
        }
        return null;
    }

    /**
     * HEAD, because after vanilla removes the entities they can no longer be resolved by id. The
     * first pass on the network thread, before vanilla hands the packet to the game thread, is
     * skipped.
     */
    @Inject(method = "handleRemoveEntities", at = @At("HEAD"))
    private void velnovia$statsOnPlayerRemove(ClientboundRemoveEntitiesPacket packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (!mc.isSameThread() || mc.level == null) {
            return;
        }
        // Each removed id is looked up; ids that no longer resolve, or that belong to non-players,
        // are skipped.
        for (int id : packet.getEntityIds()) {
            Entity entity = mc.level.getEntity(id);
            if (entity instanceof AbstractClientPlayer player) {
                // The player entity itself is handed over here, whereas the add path passes only a
                // resolved name.
                DonutSmpStatsClient.onPlayerHidden(player);
            }
        }
    }
}
