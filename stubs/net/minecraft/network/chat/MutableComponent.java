// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

/** A literal text with a style and sibling components appended after it. */
public class MutableComponent implements Component {
    /**
     * Only literal text here; the real class holds contents such as translatable keys.
     */
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }
    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }
    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }
    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(style.applyFormat(format));
    }
    public MutableComponent withStyle(Style added) {
        return setStyle(added.applyTo(style));
    }
    /**
     * Hands pieces over in stored order, uncached; the real class reorders them through the
     * current language.
     */
    public FormattedCharSequence getVisualOrderText() {
        return sink -> visit((s, t) -> {
            sink.accept(s, t);
            return Optional.empty();
        }, Style.EMPTY);
    }
    public String getString() {
        StringBuilder out = new StringBuilder();
        visit((s, t) -> {
            out.append(t);
            return Optional.empty();
        }, Style.EMPTY);
        return out.toString();
    }
    /** Own text first, then the siblings; each piece gets its style laid over the parent's. */
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style merged = style.applyTo(parent);
        if (!text.isEmpty()) {
            Optional<T> result = consumer.accept(merged, text);
            if (result.isPresent()) {
                return result;
            }
        }
        for (Component sibling : siblings) {
            Optional<T> result = sibling.visit(consumer, merged);
            if (result.isPresent()) {
                return result;
            }
        }
        return Optional.empty();
    }
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }
}
