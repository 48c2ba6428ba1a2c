// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {
    String getString();
    <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> p0, Style p1);

    public interface StyledContentConsumer<T> {
        Optional<T> accept(Style p0, String p1);
    }
}
