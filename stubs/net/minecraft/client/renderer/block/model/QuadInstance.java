// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.block.model;

/** A quad's per-draw data; colours are not kept here. */
public class QuadInstance {
    public void multiplyColor(int argb) {
    }
}
