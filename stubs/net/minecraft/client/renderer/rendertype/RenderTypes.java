// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.rendertype;

public class RenderTypes {
    public static RenderType lines() {
        return null;
    }
    public static RenderType translucentMovingBlock() {
        return null;
    }
}
