// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.QuadInstance;

public interface BlockQuadOutput {
    void put(float p0, float p1, float p2, BakedQuad p3, QuadInstance p4);
}
