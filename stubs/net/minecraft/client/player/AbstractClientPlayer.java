// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {

}
