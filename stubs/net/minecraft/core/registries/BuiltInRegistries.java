// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core.registries;

import java.util.Objects;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new MappedRegistry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>();

    static {
        // Items register themselves into ITEM when their class initialises.
        Objects.hashCode(Items.AIR);
    }
}
