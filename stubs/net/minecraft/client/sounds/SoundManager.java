// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** No audio here: records what was played. */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
    }

    /** Host side: the ids of the sounds played so far, oldest first (e.g. "minecraft:block.note_block.bass"). */
    public List<String> playedSounds() {
        return played.stream().map(s -> s.getIdentifier().toString()).toList();
    }
}
