/*
 * Draws pending base-coverup blocks at the end of the main level pass, as translucent copies of
 * their target block states plus a line outline. The pending snapshot is filtered to the current
 * dimension and to 64 blocks from the camera, and at most 256 entries are kept per frame. Ghost
 * alpha grows with distance, and the outline alpha scales the configured highlight alpha by that
 * same factor. A first pass submits all ghost models and a second pass submits all outlines, each
 * translated by block position minus camera position.
 */
package velnovia.modid.client;

import com.mojang.blaze3d.vertex.PoseStack;

import velnovia.modid.config.BaseCoverupConfig;
import velnovia.modid.config.ConfigManager;
import velnovia.modid.feature.basecoverup.BaseCoverupState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.BlockQuadOutput;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * In-world ghost previews of pending base-coverup blocks, drawn as translucent
 * block models with an outline (alpha via {@link ARGB#colorFromFloat}).
 */
public final class BaseCoverupRenderer {
    /**
     * Squared so it can be compared directly with distanceToSqr; 64 blocks becomes 4096.
     */
    private static final double MAX_RENDER_DISTANCE_SQ = 64.0 * 64.0;
    private static final float OUTLINE_WIDTH = 2.5F;
    /**
     * Counts entries that passed the dimension and range checks; which ones are kept depends on
     * the snapshot's iteration order.
     */
    private static final int MAX_BLOCKS_PER_FRAME = 256;

    /** Ghost alpha starts rising from {@link #NEAR_ALPHA} at this radius. */
    private static final float NEAR_DISTANCE = 2.0F;

    /** Ghost alpha reaches {@link #FAR_ALPHA} at this radius. */
    private static final float FAR_DISTANCE = 12.0F;

    /**
     * Near blocks are drawn fainter than far ones; these are the two ends of the interpolation in
     * ghostAlphaForDistance.
     */
    private static final float NEAR_ALPHA = 0.28F;
    private static final float FAR_ALPHA = 0.88F;

    private BaseCoverupRenderer() {}

    public static void register() {
        LevelRenderEvents.END_MAIN.register(BaseCoverupRenderer::onEndMain);
    }

    /**
     * Each early return skips the whole frame: highlights off, no client level, or nothing
     * pending.
     */
    private static void onEndMain(LevelRenderContext context) {
        if (!BaseCoverupState.shouldShowHighlights()) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        if (!(mc.level instanceof ClientLevel level)) {
            return;
        }

        Map<BaseCoverupState.BlockKey, BlockState> pending = BaseCoverupState.pendingSnapshot();
        if (pending.isEmpty()) {
            return;
        }

        BaseCoverupConfig cfg = ConfigManager.get().baseCoverup;
        // Keys carry a dimension id string, so this string is compared per entry to drop blocks
        // from other dimensions.
        String dimensionId = level.dimension().identifier().toString();
        CameraRenderState camera = context.levelState().cameraRenderState;
        Vec3 cam = camera.pos;

        PoseStack poseStack = context.poseStack();
        SubmitNodeCollector collector = context.submitNodeCollector();

        // Builds the outline color from the configured ARGB: alpha from the top byte, RGB from the
        // config accessors, each scaled to 0..1.
        int outlineArgb =
                ARGB.colorFromFloat(
                        ((cfg.highlightColorArgb >>> 24) & 0xFF) / 255.0F,
                        cfg.highlightRed() / 255.0F,
                        cfg.highlightGreen() / 255.0F,
                        cfg.highlightBlue() / 255.0F);

        List<DrawEntry> entries = new ArrayList<>(Math.min(pending.size(), MAX_BLOCKS_PER_FRAME));
        for (var entry : pending.entrySet()) {
            if (entries.size() >= MAX_BLOCKS_PER_FRAME) {
                break;
            }
            BaseCoverupState.BlockKey key = entry.getKey();
            if (!dimensionId.equals(key.dimensionId())) {
                continue;
            }
            BlockPos pos = key.toBlockPos();
            double cx = pos.getX() + 0.5;
            double cy = pos.getY() + 0.5;
            double cz = pos.getZ() + 0.5;
            if (cam.distanceToSqr(cx, cy, cz) > MAX_RENDER_DISTANCE_SQ) {
                continue;
            }
            // The square root is taken only after an entry passes the squared distance cut.
            float dist = (float) Math.sqrt(cam.distanceToSqr(cx, cy, cz));
            float ghostAlpha = ghostAlphaForDistance(dist);
            // Example: config alpha 255 and a block 7 blocks away give ghostAlpha 0.58, so outline
            // alpha is floor(147.9) = 147.
            int outlineAlpha = Mth.floor(ghostAlpha * ((cfg.highlightColorArgb >>> 24) & 0xFF));
            // Keeps the RGB bits of outlineArgb and replaces only its top byte with the
            // distance-scaled alpha.
            int outlineColor = (outlineAlpha << 24) | (outlineArgb & 0x00FF_FFFF);
            entries.add(new DrawEntry(pos, entry.getValue(), ghostAlpha, outlineColor));
        }

        if (entries.isEmpty()) {
            return;
        }

        // One block renderer is built per frame with the current ambient occlusion setting and
        // shared by every entry.
        BlockStateModelSet modelSet = mc.getModelManager().getBlockStateModelSet();
        boolean ambientOcclusion = mc.options.ambientOcclusion().get();
        ModelBlockRenderer blockRenderer =
                new ModelBlockRenderer(ambientOcclusion, true, mc.getBlockColors());

        for (DrawEntry draw : entries) {
            BlockState original = draw.state();
            // Only MODEL-shaped states have a block model to tessellate; the others are skipped
            // here but still get an outline in the second pass.
            if (original.getRenderShape() != RenderShape.MODEL) {
                continue;
            }

            MovingBlockRenderState moving = createMovingBlock(level, draw.pos(), original);
            BlockStateModel model = modelSet.get(original);
            // The pose stack is camera-relative, so each ghost is placed at its block corner minus
            // the camera position.
            float rx = (float) (draw.pos().getX() - cam.x);
            float ry = (float) (draw.pos().getY() - cam.y);
            float rz = (float) (draw.pos().getZ() - cam.z);
            // White with the ghost alpha, so multiplying each quad's color keeps its RGB and only
            // lowers its alpha.
            int alphaMul = ARGB.colorFromFloat(draw.ghostAlpha(), 1.0F, 1.0F, 1.0F);

            poseStack.pushPose();
            poseStack.translate(rx, ry, rz);
            collector.submitCustomGeometry(
                    poseStack,
                    RenderTypes.translucentMovingBlock(),
                    (pose, consumer) -> {
                        BlockQuadOutput output =
                                (x, y, z, quad, instance) -> {
                                    instance.multiplyColor(alphaMul);
                                    // A zero offset can use the shared pose directly; any other
                                    // offset works on a copy so the pose used by later quads is
                                    // not shifted.
                                    if (x == 0.0F && y == 0.0F && z == 0.0F) {
                                        consumer.putBakedQuad(pose, quad, instance);
                                    } else {
                                        PoseStack.Pose offset = pose.copy();
                                        offset.translate(x, y, z);
                                        consumer.putBakedQuad(offset, quad, instance);
                                    }
                                };
                        // Tessellated at the origin because the pose stack was already translated
                        // to the block.
                        blockRenderer.tesselateBlock(
                                output,
                                0.0F,
                                0.0F,
                                0.0F,
                                moving,
                                moving.blockPos,
                                original,
                                model,
                                original.getSeed(moving.randomSeedPos));
                    });
            poseStack.popPose();
        }

        // Outlines are submitted after every ghost model, one per kept entry.
        for (DrawEntry draw : entries) {
            poseStack.pushPose();
            poseStack.translate(
                    draw.pos().getX() - cam.x,
                    draw.pos().getY() - cam.y,
                    draw.pos().getZ() - cam.z);
            // Always a full unit cube, whatever the block's real shape.
            collector.submitShapeOutline(
                    poseStack,
                    Shapes.block(),
                    RenderTypes.lines(),
                    draw.outlineColor(),
                    OUTLINE_WIDTH,
                    false);
            poseStack.popPose();
        }
    }

    /**
     * Maps distance linearly between the near and far radii: 2 or less gives 0.28, 12 or more
     * gives 0.88, and 7 gives 0.58.
     */
    private static float ghostAlphaForDistance(float distance) {
        float t = Mth.clamp((distance - NEAR_DISTANCE) / (FAR_DISTANCE - NEAR_DISTANCE), 0.0F, 1.0F);
        return Mth.lerp(t, NEAR_ALPHA, FAR_ALPHA);
    }

    /**
     * Gives the block renderer the level's biome, lighting and light engine at pos, with pos also
     * used as the random seed position.
     */
    private static MovingBlockRenderState createMovingBlock(
            ClientLevel level,
            BlockPos pos,
            BlockState blockState) {
        MovingBlockRenderState state = new MovingBlockRenderState();
        state.randomSeedPos = pos;
        state.blockPos = pos;
        state.blockState = blockState;
        state.biome = level.getBiome(pos);
        state.cardinalLighting = level.cardinalLighting();
        state.lightEngine = level.getLightEngine();
        return state;
    }

    /**
     * Values worked out once per frame in the collection loop and read by both draw passes.
     */
    private record DrawEntry(BlockPos pos, BlockState state, float ghostAlpha, int outlineColor) {}
}
