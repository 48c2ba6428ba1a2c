// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.QuadInstance;

public interface VertexConsumer {
    void putBakedQuad(PoseStack.Pose p0, BakedQuad p1, QuadInstance p2);
}
