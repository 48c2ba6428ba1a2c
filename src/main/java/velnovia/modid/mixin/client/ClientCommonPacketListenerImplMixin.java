/*
 * Inspects each packet the client sends and can cancel it before it goes out. Container closes are
 * reported to the tracker, a spawner guard can drop container clicks, and the pay and drop
 * confirmation managers can hold packets back. After a send completes, the drop coordinator
 * discards its menu snapshot or its hand snapshot, depending on the packet type.
 */
package velnovia.modid.mixin.client;

import velnovia.modid.feature.dropconfirm.DropConfirmManager;
import velnovia.modid.feature.dropconfirm.DropInterceptCoordinator;
import velnovia.modid.feature.payconfirm.PayConfirmManager;
import velnovia.modid.feature.spawnerhud.SpawnerArrowDropGuard;
import velnovia.modid.tracking.ContainerTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundContainerClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientCommonPacketListenerImpl.class)
public class ClientCommonPacketListenerImplMixin {
    @Inject(method = "send", at = @At("HEAD"), cancellable = true)
    private void velnovia$beforeSend(Packet<?> packet, CallbackInfo ci) {
        // The close is reported before the player check, so the tracker hears about it even when
        // no local player exists.
        if (packet instanceof ServerboundContainerClosePacket close) {
            ContainerTracker.onCloseScreen(close.getContainerId());
        }
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.player instanceof LocalPlayer player)) {
            return;
        }
        if (packet instanceof ServerboundContainerClickPacket click
                && SpawnerArrowDropGuard.suppressOutgoingSkeletonDrop(player, click)) {
            // Return right away, so a suppressed click never reaches the confirmation managers.
            ci.cancel();
            return;
        }
        // The || short-circuits: when pay confirmation intercepts a packet, the drop manager is
        // never consulted for it.
        if (PayConfirmManager.interceptOutgoing(packet, player)
                || DropConfirmManager.interceptOutgoing(packet, player)) {
            ci.cancel();
        }
    }

    @Inject(method = "send", at = @At("RETURN"))
    private void velnovia$afterSend(Packet<?> packet, CallbackInfo ci) {
        Minecraft mc = Minecraft.getInstance();
        if (!(mc.player instanceof LocalPlayer)) {
            return;
        }
        // A send cancelled at HEAD returns before reaching RETURN, so snapshots are discarded only
        // for packets that actually went out.
        if (packet instanceof ServerboundContainerClickPacket) {
            DropInterceptCoordinator.discardMenuSnapshotAfterSend();
        } else if (packet instanceof ServerboundPlayerActionPacket) {
            DropInterceptCoordinator.discardHandSnapshotAfterSend();
        }
    }
}
