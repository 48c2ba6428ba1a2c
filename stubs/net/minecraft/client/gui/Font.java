// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public String plainSubstrByWidth(String p0, int p1) {
        return null;
    }
    public List<FormattedCharSequence> split(FormattedText p0, int p1) {
        return null;
    }
    public int width(FormattedCharSequence p0) {
        return 0;
    }
    public int width(FormattedText p0) {
        return 0;
    }
    public int width(String p0) {
        return 0;
    }
    public final int lineHeight = 0;
}
