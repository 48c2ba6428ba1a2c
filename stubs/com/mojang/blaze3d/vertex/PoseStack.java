// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

/** A stack of transforms; the top one is the current pose. */
public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f()));
    }
    public void popPose() {
        poses.pop();
    }
    public void pushPose() {
        poses.push(poses.peek().copy());
    }
    public void translate(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }
    public PoseStack.Pose last() {
        return poses.peek();
    }

    /**
     * Keeps no normal matrix, unlike the game's Pose.
     */
    public static class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }
        public PoseStack.Pose copy() {
            return new Pose(new Matrix4f(pose));
        }
        public void translate(float x, float y, float z) {
            pose.translate(x, y, z);
        }
        public Matrix4f pose() {
            return pose;
        }
    }
}
