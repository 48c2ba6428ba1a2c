// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public class EntityTypes {
    public static final EntityType<Player> PLAYER = new EntityType<>();
}
