// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package com.mojang.blaze3d.textures;

public class GpuSampler {

}
