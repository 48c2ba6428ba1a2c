// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent event;

    private SimpleSoundInstance(SoundEvent event) {
        this.event = event;
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> event, float pitch) {
        return forUI(event.value(), pitch);
    }

    /**
     * Pitch is dropped in this stub; the real class keeps it.
     */
    public static SimpleSoundInstance forUI(SoundEvent event, float pitch) {
        return new SimpleSoundInstance(event);
    }

    @Override
    public Identifier getIdentifier() {
        return event.location();
    }
}
