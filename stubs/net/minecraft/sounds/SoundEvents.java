// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = holder("block.note_block.bass");
    public static final Holder<SoundEvent> NOTE_BLOCK_PLING = holder("block.note_block.pling");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = holder("ui.button.click");
    public static final SoundEvent VILLAGER_NO = event("entity.villager.no");

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }

    /**
     * Holders here only wrap the event, while the game's come from its sound registry.
     */
    private static Holder<SoundEvent> holder(String path) {
        SoundEvent event = event(path);
        return () -> event;
    }
}
