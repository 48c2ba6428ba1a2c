// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    MutableComponent copy();
    FormattedCharSequence getVisualOrderText();
    static MutableComponent empty() {
        return null;
    }
    static MutableComponent literal(String p0) {
        return null;
    }
}
