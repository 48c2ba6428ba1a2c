// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {
    private static final RenderType LINES = new RenderType();
    private static final RenderType TRANSLUCENT_MOVING_BLOCK = new RenderType();

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType translucentMovingBlock() {
        return TRANSLUCENT_MOVING_BLOCK;
    }
}
