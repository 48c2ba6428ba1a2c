// Stand-in for the game's ChatFormatting (Minecraft is not served by any registry); only what the mod calls.
package net.minecraft;

/**
 * Eight constants only; the game's enum has more.
 */
public enum ChatFormatting {
    BOLD('l', null),
    GOLD('6', 0xFFAA00),
    GRAY('7', 0xAAAAAA),
    GREEN('a', 0x55FF55),
    LIGHT_PURPLE('d', 0xFF55FF),
    RED('c', 0xFF5555),
    WHITE('f', 0xFFFFFF),
    YELLOW('e', 0xFFFF55);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
