// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;

public abstract class Entity {
    private static int nextId = 1;

    private final Level level;
    /**
     * Ids come from a plain static int, where the game uses an atomic counter.
     */
    private int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = new Vec3(0, 0, 0);

    protected Entity(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Vec3 position() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos((int) Math.floor(position.x) >> 4, (int) Math.floor(position.z) >> 4);
    }

    public abstract Component getName();

    /** The name decorated by the entity's scoreboard team (prefix, suffix). */
    public Component getDisplayName() {
        // Unlike the game, no hover event or insertion is added to the name.
        return PlayerTeam.formatNameForTeam(level.getScoreboard().getPlayersTeam(getScoreboardName()), getName());
    }

    public String getScoreboardName() {
        return uuid.toString();
    }
}
