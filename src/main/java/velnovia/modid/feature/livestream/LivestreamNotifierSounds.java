/*
 * Defines the velnovia:livestream_notify sound played for livestream notifications. register adds
 * it to the built-in sound-event registry.
 */
package velnovia.modid.feature.livestream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class LivestreamNotifierSounds {

    public static final Identifier LIVESTREAM_NOTIFY_ID =
            Identifier.fromNamespaceAndPath("velnovia", "livestream_notify");

    public static final SoundEvent LIVESTREAM_NOTIFY = SoundEvent.createVariableRangeEvent(LIVESTREAM_NOTIFY_ID);

    private LivestreamNotifierSounds() {
    }

    public static void register() {
        Registry.register(BuiltInRegistries.SOUND_EVENT, LIVESTREAM_NOTIFY_ID, LIVESTREAM_NOTIFY);
    }
}
