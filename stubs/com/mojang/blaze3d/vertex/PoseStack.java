// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void popPose() {
        
    }
    public void pushPose() {
        
    }
    public void translate(double p0, double p1, double p2) {
        
    }

    public static class Pose {
        public PoseStack.Pose copy() {
        return null;
    }
        public void translate(float p0, float p1, float p2) {
        
    }
    }
}
