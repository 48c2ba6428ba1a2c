// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.scores.criteria;

public class ObjectiveCriteria {
    public static final ObjectiveCriteria DUMMY = new ObjectiveCriteria();

    public enum RenderType {
        INTEGER;
    }
}
