/*
 * Client entrypoint that wires every client feature to Fabric events. Config is loaded before any
 * registration, then HUD layers, the level renderer, tooltip components and keybindings are
 * registered. Per-tick work runs in two phases: an orphan-click resolver at tick start, then
 * feature managers in a fixed order at tick end. Joining a server refreshes server detection and
 * may start base coverup, while disconnecting resets each feature's session state so nothing
 * carries into the next connection.
 */
package velnovia.modid;

import velnovia.modid.client.BaseCoverupRenderer;
import velnovia.modid.client.ConfirmHudBroadcast;
import velnovia.modid.client.ElytraAlertHud;
import velnovia.modid.client.LivestreamNotifierHud;
import velnovia.modid.client.OldUiScoreboard;
import velnovia.modid.client.SpawnerHud;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.artcollector.ArtCollectorState;
import velnovia.modid.feature.basecoverup.BaseCoverupManager;
import velnovia.modid.feature.basecoverup.BaseCoverupState;
import velnovia.modid.feature.dropconfirm.DropConfirmManager;
import velnovia.modid.feature.dropconfirm.DropInterceptCoordinator;
import velnovia.modid.feature.elytraalert.ElytraDurabilityManager;
import velnovia.modid.feature.livestream.LivestreamNotifierManager;
import velnovia.modid.feature.livestream.LivestreamNotifierSounds;
import velnovia.modid.feature.maptooltip.DonutMapClientTooltip;
import velnovia.modid.feature.maptooltip.DonutMapTooltipData;
import velnovia.modid.feature.payconfirm.PayConfirmManager;
import velnovia.modid.feature.paymenttracker.PaymentTracker;
import velnovia.modid.feature.server.DonutSmpServer;
import velnovia.modid.feature.shulkertooltip.DonutShulkerClientTooltip;
import velnovia.modid.feature.shulkertooltip.DonutShulkerTooltipData;
import velnovia.modid.feature.shulkertooltip.ShulkerPreviewGate;
import velnovia.modid.feature.spawnerhud.SpawnerArrowDropGuard;
import velnovia.modid.feature.spawnerhud.SpawnerHudState;
import velnovia.modid.feature.statsviewer.DonutSmpStatsClient;
import velnovia.modid.gui.ArtCollectorMapPreview;
import velnovia.modid.gui.VelnoViaLogo;
import velnovia.modid.gui.SettingsGearIcon;
import velnovia.modid.keybind.KeyBindings;
import velnovia.modid.tracking.ContainerTracker;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.TooltipComponentCallback;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.LocalPlayer;

public final class VelnoViaClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Runs first so the join handler below, which reads ConfigManager.get(), never sees an
        // unloaded config.
        ConfigManager.load();
        LivestreamNotifierSounds.register();
        KeyBindings.register();
        ConfirmHudBroadcast.register();
        ElytraAlertHud.register();
        LivestreamNotifierHud.register();
        registerLivestreamClickToOpen();
        SpawnerHud.register();
        BaseCoverupRenderer.register();
        // The game draws an item's tooltip image only through a registered client component.
        TooltipComponentCallback.EVENT.register(data -> {
            // Shulker data is checked before map data; the first type that matches gets its client
            // component.
            if (data instanceof DonutShulkerTooltipData shulker) {
                return new DonutShulkerClientTooltip(shulker);
            }
            // Returning null tells the callback chain that this listener does not handle the data.
            return data instanceof DonutMapTooltipData map ? new DonutMapClientTooltip(map) : null;
        });

        // Runs once after the client has finished starting, not during mod init, so both icons are
        // warmed up before first use.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            VelnoViaLogo.warmUp();
            SettingsGearIcon.warmUp();
        });

        // Runs before every END_CLIENT_TICK handler of the same tick, and only while a local
        // player exists.
        ClientTickEvents.START_CLIENT_TICK.register(client -> {
            if (client.player instanceof LocalPlayer lp) {
                DropInterceptCoordinator.resolveMenuClickOrphansStartTick(lp);
            }
        });

        // Handlers run in the listed order each tick, so for example BaseCoverupState.tick always
        // runs before BaseCoverupManager.tick within the same tick.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            DropConfirmManager.tick(client);
            PayConfirmManager.tick(client);
            ElytraDurabilityManager.tick(client);
            LivestreamNotifierManager.tick(client);
            PaymentTracker.tick(client);
            OldUiScoreboard.tick(client);
            ShulkerPreviewGate.tick(client);
            BaseCoverupState.tick(client);
            BaseCoverupManager.tick(client);
            KeyBindings.tick(client);
        });

        // Server detection is refreshed on every join; the base coverup join hook only runs if the
        // feature is enabled in config at that moment.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, mc) -> {
            DonutSmpServer.update();
            if (ConfigManager.get().baseCoverup.enabled) {
                BaseCoverupManager.onWorldJoin();
            }
        });

        // Clears per-connection state in each feature so tracked containers, pending confirms,
        // payments and previews do not leak into the next server session.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> {
            DonutSmpServer.clear();
            ContainerTracker.reset();
            DropInterceptCoordinator.reset();
            DropConfirmManager.reset();
            PayConfirmManager.reset();
            ArtCollectorState.clear();
            ArtCollectorMapPreview.clearCache();
            ElytraDurabilityManager.reset();
            PaymentTracker.reset();
            SpawnerHudState.clear();
            SpawnerArrowDropGuard.clearArmedRollback();
            DonutSmpStatsClient.reset();
            OldUiScoreboard.reset();
        });
    }

    /**
     * Adds a left-click filter to each chat screen as it is initialised, so clicks on the
     * livestream notification can be consumed there.
     */
    private static void registerLivestreamClickToOpen() {
        ScreenEvents.AFTER_INIT.register((client, screen, w, h) -> {
            if (!(screen instanceof ChatScreen)) {
                return;
            }
            // Returning false from allowMouseClick stops the click from reaching the chat screen;
            // any other button or a miss passes through unchanged.
            ScreenMouseEvents.allowMouseClick(screen).register((mcScreen, click) -> {
                if (click.button() != 0) {
                    return true;
                }
                if (LivestreamNotifierHud.onNotificationClick(click.x(), click.y())) {
                    return false;
                }
                return true;
            });
        });
    }
}
