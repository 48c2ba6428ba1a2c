// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    MutableComponent copy();
    FormattedCharSequence getVisualOrderText();
    static MutableComponent empty() {
        return literal("");
    }
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }
}
