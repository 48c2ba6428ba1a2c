// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class MovingBlockRenderState {
    public MovingBlockRenderState() {
    }
    public BlockPos blockPos;
    public BlockPos randomSeedPos;
    public BlockState blockState;
    public CardinalLighting cardinalLighting;
    public Holder<Biome> biome;
    public LevelLightEngine lightEngine;
}
