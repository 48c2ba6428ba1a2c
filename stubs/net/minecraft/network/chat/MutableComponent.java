// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

import java.util.Optional;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public class MutableComponent implements Component {
    public MutableComponent append(Component p0) {
        return null;
    }
    public MutableComponent setStyle(Style p0) {
        return null;
    }
    public MutableComponent withStyle(ChatFormatting p0) {
        return null;
    }
    public MutableComponent withStyle(Style p0) {
        return null;
    }
    public FormattedCharSequence getVisualOrderText() {
        return null;
    }
    public String getString() {
        return null;
    }
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> p0, Style p1) {
        return null;
    }
    public MutableComponent copy() {
        return null;
    }
}
