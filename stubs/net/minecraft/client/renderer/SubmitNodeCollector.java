// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface SubmitNodeCollector {
    void submitCustomGeometry(PoseStack p0, RenderType p1, SubmitNodeCollector.CustomGeometryRenderer p2);
    void submitShapeOutline(PoseStack p0, VoxelShape p1, RenderType p2, int p3, float p4, boolean p5);

    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose p0, VertexConsumer p1);
    }
}
