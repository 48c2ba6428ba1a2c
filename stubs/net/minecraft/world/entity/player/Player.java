// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class Player extends LivingEntity {
    public AbstractContainerMenu containerMenu;
    public GameProfile getGameProfile() {
        return null;
    }
}
