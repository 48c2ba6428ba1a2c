/*
 * Turns arbitrary text into a canonical lower-case form so that titles differing only in styling,
 * spacing or look-alike characters compare equal. normalize is the only entry point and runs fixed
 * stages in order: remove invisible characters, NFKC, lower-case, fold dashes, fold arrows,
 * collapse whitespace, then map small caps and homoglyphs one char at a time. The helpers are
 * private and keep no mutable state.
 */
package velnovia.modid.util;

import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Normalizes text such as container titles for matching: strips invisible characters,
 * applies NFKC and lower case, collapses whitespace, and maps dashes, arrow symbols,
 * Unicode small caps and common Cyrillic/Greek homoglyphs to ASCII.
 */
public final class SmallCapsConverter {

    /**
     * Removed first so invisible characters cannot split words or survive into later stages.
     */
    private static final Pattern INVISIBLE =
            Pattern.compile("[\\uFEFF\\u200B-\\u200F\\u2060\\u2066-\\u2069]");
    private static final Pattern WHITESPACE_RUN = Pattern.compile("\\s+");

    /**
     * Each entry is replaced with the two-character ASCII string "->". Because every replacement
     * is ASCII, the order of the list does not change the result.
     */
    private static final int[] ARROW_CODEPOINTS = {
        0x2192, 0x2794, 0x27A1, 0x27F6, 0x2B95, 0x21A6, 0x21AA, 0x27A2, 0x27A3, 0x27A4,
        0x27A5, 0x27A6, 0x27A7, 0x27A8, 0x27A9, 0x27AA, 0x27AB, 0x27AC, 0x27AD, 0x27AE,
        0x27AF, 0x27F9, 0x27FC, 0x2907, 0x291E, 0x2970
    };

    private SmallCapsConverter() {
    }

    public static String normalize(String raw) {
        // Null and empty input both give an empty string, so callers never receive null.
        if (raw == null || raw.isEmpty()) {
            return "";
        }
        String s = INVISIBLE.matcher(raw).replaceAll("");
        // NFKC runs before lower-casing so compatibility forms such as fullwidth letters first
        // become ordinary letters, which toLowerCase then folds.
        s = Normalizer.normalize(s, Normalizer.Form.NFKC);
        // Locale.ROOT keeps the result independent of the default locale, for example the Turkish
        // dotted and dotless i rules.
        s = s.toLowerCase(Locale.ROOT);
        s = normalizeDashes(s);
        s = normalizeArrowsToAscii(s);
        // Collapsing runs after the dash and arrow stages, so spacing around a new "->" is also
        // reduced; for example, "a  →  b" becomes "a -> b".
        s = WHITESPACE_RUN.matcher(s).replaceAll(" ").trim();
        StringBuilder out = new StringBuilder(s.length());
        // Mapping works on UTF-16 units. Every mapped character is in the Basic Multilingual
        // Plane, so supplementary characters pass through unchanged as their surrogate pairs.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            out.append(smallCapsAndHomoglyphToAscii(c));
        }
        return out.toString().trim();
    }

    private static String normalizeDashes(String s) {
        return s.replace('\u2010', '-')
                .replace('\u2011', '-')
                .replace('\u2012', '-')
                .replace('\u2013', '-')
                .replace('\u2014', '-')
                .replace('\u2015', '-')
                .replace('\u2212', '-')
                .replace('\uFE58', '-')
                .replace('\uFE63', '-')
                .replace('\uFF0D', '-');
    }

    private static String normalizeArrowsToAscii(String s) {
        for (int cp : ARROW_CODEPOINTS) {
            s = s.replace(Character.toString(cp), "->");
        }
        return s;
    }

    /**
     * Any character without a case is returned as is, so ASCII, digits and other scripts pass
     * through unchanged.
     */
    private static char smallCapsAndHomoglyphToAscii(char c) {
        return switch (c) {
            case 'x' -> 'x';
            case '\u1D00' -> 'a';
            case '\u0299' -> 'b';
            case '\u1D04' -> 'c';
            case '\u1D05' -> 'd';
            case '\u1D07' -> 'e';
            case '\uA730' -> 'f';
            case '\u0262' -> 'g';
            case '\u029C' -> 'h';
            case '\u026A', '\u03B9' -> 'i';
            case '\u1D0A' -> 'j';
            case '\u1D0B' -> 'k';
            case '\u029F' -> 'l';
            case '\u1D0D' -> 'm';
            case '\u0274' -> 'n';
            case '\u1D0F' -> 'o';
            case '\u1D18' -> 'p';
            case '\u01EB' -> 'q';
            case '\u0280' -> 'r';
            case '\uA731' -> 's';
            case '\u1D1B' -> 't';
            case '\u1D1C' -> 'u';
            case '\u1D20' -> 'v';
            case '\u1D21' -> 'w';
            case '\u1D22' -> 'z';
            case '\u028F' -> 'y';
            case '\u0251' -> 'a';
            case '\u0493' -> 'f';
            case '\u0430' -> 'a';
            case '\u0435' -> 'e';
            case '\u043E' -> 'o';
            case '\u0440' -> 'p';
            case '\u0441' -> 'c';
            case '\u0443' -> 'y';
            case '\u0445' -> 'x';
            case '\u0455' -> 's';
            case '\u0456' -> 'i';
            case '\u0458' -> 'j';
            default -> c;
        };
    }
}
