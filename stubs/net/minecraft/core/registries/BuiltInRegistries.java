// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = null;
    public static final Registry<SoundEvent> SOUND_EVENT = null;
}
