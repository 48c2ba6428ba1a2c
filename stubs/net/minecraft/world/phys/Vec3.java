// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.world.phys;

public class Vec3 {
    public final double x = 0.0;
    public final double y = 0.0;
    public final double z = 0.0;
    public double distanceToSqr(double p0, double p1, double p2) {
        return 0.0;
    }
}
