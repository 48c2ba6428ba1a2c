// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Colour and bold; an unset field (null) takes the parent's value. */
public class Style {
    public static final Style EMPTY = new Style(null, null);
    private final TextColor color;
    private final Boolean bold;

    private Style(TextColor color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }
    public TextColor getColor() {
        return color;
    }
    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }
    public Style withBold(Boolean bold) {
        return new Style(color, bold);
    }
    public Style withColor(ChatFormatting format) {
        return withColor(format != null && format.isColor() ? TextColor.fromRgb(format.getColor()) : null);
    }
    public Style withColor(TextColor color) {
        return new Style(color, bold);
    }
    Style applyFormat(ChatFormatting format) {
        // Italic or underline clear the colour here; the game keeps it.
        return format == ChatFormatting.BOLD ? withBold(true) : withColor(format);
    }
    Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }
}
