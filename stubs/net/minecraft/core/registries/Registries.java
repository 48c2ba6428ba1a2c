// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class Registries {
    public static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.create(null, Identifier.withDefaultNamespace("dimension"));
}
