package talvatra;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Small text helpers: blank checks, padding, splitting, replacing and joining. */
public class StringUtils {
    protected StringUtils() {
    }

    public static boolean isBlank(@Nullable String text) {
        // Whitespace-only text counts as blank, because trim removes it all.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNotEmpty(@Nullable String text) {
        return text != null && !text.isEmpty();
    }

    @Nullable
    public static String nullIfEmpty(@Nullable String text) {
        return text == null || text.isEmpty() ? null : text;
    }

    @NotNull
    public static String orEmpty(@Nullable String text) {
        return text == null ? "" : text;
    }

    /** The text in composed Unicode form, so that equal texts compare equal; null becomes empty. */
    @NotNull
    public static String normalize(@Nullable String text) {
        // Composed form joins "e" followed by a combining accent into the one character "é".
        return text == null ? "" : Normalizer.normalize(text, Normalizer.Form.NFC);
    }

    /** The value as it is shown to the user. */
    @NotNull
    public static String display(@Nullable Object value) {
        return value == null ? "" : normalize(value.toString());
    }

    /** The first line of a text, as a one-line label. */
    @NotNull
    public static String label(@Nullable String text) {
        String value = orEmpty(text);
        int end = value.indexOf('\n');
        if (end >= 0) {
            value = value.substring(0, end);
        }
        // Only the first line is kept: "a\r\nb" gives "a", and a lone "\r" is removed as well.
        return value.replace("\r", "").trim();
    }

    public static boolean contains(@Nullable String text, char ch) {
        return containsChar(text, ch);
    }

    public static boolean containsChar(@Nullable String text, char ch) {
        return text != null && text.indexOf(ch) >= 0;
    }

    /** Pads the text with the fill character at its end up to the given width. */
    @NotNull
    public static String pad(@NotNull String text, int width, char fill) {
        // Inserting at text.length() puts the fill at the end.
        return pad(text, width, text.length(), fill);
    }

    /** Pads the text with the fill character, inserted at the given position, up to the given width. */
    @NotNull
    public static String pad(@NotNull String text, int width, int position, char fill) {
        StringBuffer buffer = new StringBuffer(text);
        padLeft(buffer, width, position, fill);
        return buffer.toString();
    }

    /** Inserts fill characters at the given position until the buffer has the given width. */
    public static void padLeft(@NotNull StringBuffer buffer, int width, int position, char fill) {
        // Text that is already as wide as width, or wider, is left unchanged and is never cut.
        while (buffer.length() < width) {
            buffer.insert(position, fill);
        }
    }

    /** The byte as hexadecimal digits, with leading zeros up to the given width. */
    @NotNull
    public static String toHex(byte value, int width) {
        // The mask turns a negative byte into 0 to 255: -1 gives "ff", and 10 with width 2 gives
        // "0a".
        return pad(Integer.toHexString(value & 0xff), width, 0, '0');
    }

    /** Replaces each occurrence in one pass; the replacements are not searched again. */
    @NotNull
    public static String replace(@NotNull String text, @NotNull String target, @NotNull String replacement) {
        return text.replace(target, replacement);
    }

    /** Replaces until no occurrence is left, so that "\n\n\n" with "\n\n" to "\n" gives "\n". */
    @NotNull
    public static String replaceAll(@NotNull String text, @NotNull String target, @NotNull String replacement) {
        String result = text;
        // An empty target, or a replacement that contains the target, would never stop, so either
        // one ends the loop.
        while (!target.isEmpty() && result.contains(target) && !replacement.contains(target)) {
            result = result.replace(target, replacement);
        }
        return result;
    }

    /** The parts between the separators; empty parts are dropped unless keepEmpty is set. */
    @NotNull
    public static List split(@NotNull String text, @NotNull String separator, boolean keepEmpty) {
        List parts = new ArrayList();
        int start = 0;
        int index;
        while ((index = text.indexOf(separator, start)) >= 0) {
            addPart(parts, text.substring(start, index), keepEmpty);
            // "a,,b" split on "," gives "a", "b", or "a", "", "b" with keepEmpty.
            start = index + separator.length();
        }
        // The text after the last separator is always a part, so a trailing separator gives an
        // empty last part when kept.
        addPart(parts, text.substring(start), keepEmpty);
        return parts;
    }

    private static void addPart(List parts, String part, boolean keepEmpty) {
        if (keepEmpty || !part.isEmpty()) {
            parts.add(part);
        }
    }

    /** The text cut at the pattern's matches: plain text and matches alternate, plain text first. */
    @NotNull
    public static List split(@NotNull String text, @NotNull Pattern pattern) {
        List parts = new ArrayList();
        Matcher matcher = pattern.matcher(text);
        int start = 0;
        while (matcher.find()) {
            // "a1b" with a digit pattern gives "a", "1", "b". A match at the start gives an empty
            // first part, so the list always has an odd length.
            parts.add(text.substring(start, matcher.start()));
            parts.add(matcher.group());
            start = matcher.end();
        }
        parts.add(text.substring(start));
        return parts;
    }

    /** The tokens between any of the delimiter characters; empty tokens are dropped. */
    @NotNull
    public static List tokenize(@NotNull String text, @NotNull String delimiters, boolean returnDelimiters) {
        List tokens = new ArrayList();
        // With returnDelimiters each delimiter character comes back as a token of its own.
        StringTokenizer tokenizer = new StringTokenizer(text, delimiters, returnDelimiters);
        while (tokenizer.hasMoreTokens()) {
            tokens.add(tokenizer.nextToken());
        }
        return tokens;
    }

    /** Appends the items, separated by ", ". */
    public static void appendJoined(@NotNull List items, @NotNull StringBuilder builder) {
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            builder.append(it.next());
            if (it.hasNext()) {
                builder.append(", ");
            }
        }
    }
}
