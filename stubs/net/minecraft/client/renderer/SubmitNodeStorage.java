// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Records a frame's world submissions and paints each into the frame, in a plain front view: the
 * camera at the centre, x to the right, y up, {@link #PIXELS_PER_BLOCK} GUI pixels a block (the
 * name-tag text scale, so stacked name tags a quarter block apart do not overlap).
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
    private static final int PIXELS_PER_BLOCK = 40;

    /** One submission: its kind, position relative to the camera (blocks), and text for name tags. */
    public record Submission(String kind, Vector3f position, String text) {
    }

    private final List<Submission> submissions = new ArrayList<>();
    private final GuiGraphicsExtractor graphics;

    public SubmitNodeStorage(GuiGraphicsExtractor graphics) {
        this.graphics = graphics;
    }

    public List<Submission> submissions() {
        return submissions;
    }

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        // The geometry's vertices are discarded; a fixed translucent block square is painted
        // instead.
        renderer.render(poseStack.last(), (pose, quad, instance) -> {
        });
        Vector3f at = record("custom_geometry", poseStack, null);
        fillBlock(at, 0x60FFFFFF);
    }

    @Override
    public void submitShapeOutline(PoseStack poseStack, VoxelShape shape, RenderType renderType, int color, float width, boolean seeThrough) {
        // Draws a one-block square whatever the shape; width and see-through are ignored.
        Vector3f at = record("shape_outline", poseStack, null);
        int x = screenX(at.x);
        int y = screenY(at.y + 1);
        graphics.outline(x, y, PIXELS_PER_BLOCK, PIXELS_PER_BLOCK, color);
    }

    @Override
    public void submitNameTag(PoseStack poseStack, Component text) {
        Vector3f at = record("name_tag", poseStack, text.getString());
        Minecraft minecraft = Minecraft.getInstance();
        int width = minecraft.font.width(text);
        int x = screenX(at.x) - width / 2;
        int y = screenY(at.y) - minecraft.font.lineHeight;
        graphics.fill(x - 1, y - 1, x + width + 1, y + minecraft.font.lineHeight, 0x40000000);
        graphics.text(minecraft.font, text, x, y, 0xFFFFFFFF, false);
    }

    private Vector3f record(String kind, PoseStack poseStack, String text) {
        Vector3f at = poseStack.last().pose().getTranslation(new Vector3f());
        submissions.add(new Submission(kind, at, text));
        return at;
    }

    private void fillBlock(Vector3f at, int color) {
        int x = screenX(at.x);
        int y = screenY(at.y + 1);
        graphics.fill(x, y, x + PIXELS_PER_BLOCK, y + PIXELS_PER_BLOCK, color);
    }

    private int screenX(float x) {
        return graphics.guiWidth() / 2 + Math.round(x * PIXELS_PER_BLOCK);
    }

    private int screenY(float y) {
        return graphics.guiHeight() / 2 - Math.round(y * PIXELS_PER_BLOCK);
    }
}
