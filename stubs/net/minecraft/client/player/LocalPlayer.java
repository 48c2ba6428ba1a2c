// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSwingPacket;
import net.minecraft.world.item.ItemStack;

/** This client's player. */
public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, GameProfile profile, ClientPacketListener connection) {
        super(level, profile);
        this.connection = connection;
    }

    /** Drops one item (or the stack) from the selected hotbar slot; true when something was taken. */
    public boolean drop(boolean all) {
        // Only sends the packet; the game's swing also takes a hand and animates the arm.
        ItemStack removed = getInventory().removeFromSelected(all);
        connection.send(new ServerboundPlayerActionPacket(all
                ? ServerboundPlayerActionPacket.Action.DROP_ALL_ITEMS
                : ServerboundPlayerActionPacket.Action.DROP_ITEM));
        return !removed.isEmpty();
    }

    public void swing() {
        connection.send(new ServerboundSwingPacket());
    }

    /** Closes the open container: tells the server, then closes it here. */
    public void closeContainer() {
        connection.send(new ServerboundContainerClosePacket(containerMenu.containerId));
        clientSideCloseContainer();
    }

    /** Back to the inventory menu, and no screen. */
    public void clientSideCloseContainer() {
        containerMenu = inventoryMenu;
        Minecraft.getInstance().gui.setScreen(null);
    }
}
