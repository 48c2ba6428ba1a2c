// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/**
 * A plain monospace font: 5x7 pixel glyphs, 6 px advance per character. A section sign and the
 * character after it (a formatting code) take no room and are not drawn.
 */
public class Font {
    /**
     * Every drawn character advances a fixed 6 px here, while the game's font gives each glyph its
     * own width, so widths, cuts and line wraps measured with this stub can differ from the
     * game's.
     */
    private static final int ADVANCE = 6;
    /** Glyphs for ' ' to '~', then EXTRA_CHARS, then the box for anything else: 5 columns each, bit 0 the top row, bit 7 a descender's. */
    private static final String GLYPHS = (
            "0000000000 00005F0000 0007000700 147F147F14 242A7F2A12 2313086462 3649562050 0000070000 "
            + "001C224100 0041221C00 14083E0814 08083E0808 0050300000 0808080808 0060600000 2010080402 "
            + "3E5149453E 00427F4000 4261514946 2141454B31 1814127F10 2745454539 3C4A494930 0171090503 "
            + "3649494936 064949291E 0036360000 0056360000 0814224100 1414141414 0041221408 0201510906 "
            + "324979413E 7E1111117E 7F49494936 3E41414122 7F4141221C 7F49494941 7F09090901 3E4149497A "
            + "7F0808087F 00417F4100 2040413F01 7F08142241 7F40404040 7F020C027F 7F0408107F 3E4141413E "
            + "7F09090906 3E4151215E 7F09192946 4649494931 01017F0101 3F4040403F 1F2040201F 3F4038403F "
            + "6314081463 0708700807 6151494543 007F414100 0204081020 0041417F00 0402010204 4040404040 "
            + "0001020400 2054545478 7F48444438 3844444420 384444487F 3854545418 087E090102 18A4A4A47C "
            + "7F08040478 00447D4000 8080847D00 7F10284400 00417F4000 7C04180478 7C08040478 3844444438 "
            + "FC24242418 18242424FC 7C08040408 4854545420 043F444020 3C4040207C 1C2040201C 3C4030403C "
            + "4428102844 1CA0A0A07C 4464544C44 0008364100 00007F0000 0041360800 0804081008 "
            + "001C1C1C00 4000400040 707C7F7C70 071F7F1F07 2214081422 0808080808 08082A1C08 2A1C7F1C2A "
            + "0000070000 0000080000 0000000000 7F4141417F").replace(" ", "");
    private static final String EXTRA_CHARS = "\u2022\u2026\u25B2\u25BC\u00D7\u2014\u2192\u2605\u2019\u00B7\u00A0";

    public final int lineHeight = 9;

    public String plainSubstrByWidth(String text, int maxWidth) {
        int end = 0;
        int width = 0;
        while (end < text.length() && width + charWidth(text, end) <= maxWidth) {
            width += charWidth(text, end);
            end++;
        }
        return text.substring(0, end);
    }
    /** Wraps at spaces (or mid-word when a word is too long) and at line breaks, keeping each piece's style. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        StringBuilder chars = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit((style, piece) -> {
            chars.append(piece);
            for (int i = 0; i < piece.length(); i++) {
                styles.add(style);
            }
            return Optional.empty();
        }, Style.EMPTY);
        String s = chars.toString();
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        do {
            int end = start;
            int width = 0;
            int lastSpace = -1;
            while (end < s.length() && s.charAt(end) != '\n') {
                int w = charWidth(s, end);
                if (width + w > maxWidth && end > start) {
                    break;
                }
                if (s.charAt(end) == ' ') {
                    lastSpace = end;
                }
                width += w;
                end++;
            }
            if (end < s.length() && (s.charAt(end) == '\n' || s.charAt(end) == ' ')) {
                lines.add(runs(s, styles, start, end));
                start = end + 1;
            } else if (end < s.length() && lastSpace > start) {
                lines.add(runs(s, styles, start, lastSpace));
                start = lastSpace + 1;
            } else {
                lines.add(runs(s, styles, start, end));
                start = end;
            }
        } while (start < s.length());
        return lines;
    }
    public int width(FormattedCharSequence text) {
        StringBuilder chars = new StringBuilder();
        text.accept((style, piece) -> chars.append(piece));
        return width(chars.toString());
    }
    public int width(FormattedText text) {
        return width(text.getString());
    }
    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text, i);
        }
        return width;
    }

    /** The five glyph columns for a character (bit 0 the top row, 8 rows); a box for characters the font lacks. */
    int[] glyph(char c) {
        int index = c >= ' ' && c <= '~' ? c - ' ' : EXTRA_CHARS.indexOf(c) >= 0 ? 95 + EXTRA_CHARS.indexOf(c)
                : GLYPHS.length() / 10 - 1;
        int[] columns = new int[5];
        for (int i = 0; i < 5; i++) {
            columns[i] = Integer.parseInt(GLYPHS.substring(index * 10 + i * 2, index * 10 + i * 2 + 2), 16);
        }
        return columns;
    }

    private static int charWidth(String text, int i) {
        boolean code = text.charAt(i) == '\u00A7' || i > 0 && text.charAt(i - 1) == '\u00A7';
        return code ? 0 : ADVANCE;
    }

    private static FormattedCharSequence runs(String chars, List<Style> styles, int start, int end) {
        return sink -> {
            int i = start;
            while (i < end) {
                int j = i;
                while (j < end && styles.get(j) == styles.get(i)) {
                    j++;
                }
                sink.accept(styles.get(i), chars.substring(i, j));
                i = j;
            }
        };
    }
}
