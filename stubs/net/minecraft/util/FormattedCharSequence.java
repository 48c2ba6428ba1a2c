// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.util;

import java.util.function.BiConsumer;
import net.minecraft.network.chat.Style;

/** Text ready to draw: runs of characters, each with its style, in reading order. */
public interface FormattedCharSequence {
    void accept(BiConsumer<Style, String> sink);
    static FormattedCharSequence forward(String text, Style style) {
        return sink -> sink.accept(style, text);
    }
}
