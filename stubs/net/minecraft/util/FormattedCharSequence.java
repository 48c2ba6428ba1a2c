// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.util;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    static FormattedCharSequence forward(String p0, Style p1) {
        return null;
    }
}
