// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;

public abstract class Entity {
    public ChunkPos chunkPosition() {
        return null;
    }
    public Component getDisplayName() {
        return null;
    }
    public String getScoreboardName() {
        return null;
    }
    public UUID getUUID() {
        return null;
    }
}
