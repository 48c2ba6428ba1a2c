// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity: extracts its render state, then submits it (here: only its name tag). */
public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    /** The name tag's height above the entity's feet, in blocks. */
    protected static final float NAME_TAG_HEIGHT = 2.3F;

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTick) {
        // Always set here; the game leaves it null when the name should not show.
        state.nameTag = getNameTag(entity);
    }

    protected Component getNameTag(T entity) {
        return entity.getDisplayName();
    }

    /** The pose stack is at the entity's feet, relative to the camera. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.nameTag != null) {
            submitNameTag(state, poseStack, collector, camera);
        }
    }

    protected void submitNameTag(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        poseStack.translate(0.0, NAME_TAG_HEIGHT, 0.0);
        collector.submitNameTag(poseStack, state.nameTag);
        poseStack.popPose();
    }
}
