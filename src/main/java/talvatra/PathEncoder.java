package talvatra;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/** Percent-encoding of URL paths as Subversion does it: the bytes of the UTF-8 form that may not stand in a URL path (controls, space, non-ASCII and " # % < > ? [ \ ] ^ ` { | }) are written as %XX; slashes separate the segments and stay as they are. */
public final class PathEncoder {

    /**
     * Upper-case digits, so every escape this class writes is in the canonical upper-case form.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private PathEncoder() {
    }

    /** The path with every character that may not stand in a URL path percent-encoded. */
    @NotNull
    public static String encode(@NotNull String path) {
        StringBuilder result = new StringBuilder(path.length());
        // Works on UTF-8 bytes, so a non-ASCII character becomes one escape per byte, such as "é"
        // giving "%C3%A9".
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            // Masking turns the signed byte into 0..255; without it, bytes from 0x80 up would be
            // negative and index HEX out of range.
            appendByte(result, b & 0xFF);
        }
        return result.toString();
    }

    /** The path with its %XX escapes turned back into characters (UTF-8); a '%' that starts no escape stays. */
    @NotNull
    public static String decode(@NotNull String path) {
        // With no '%' there is nothing to decode, and the same string is returned.
        if (path.indexOf('%') < 0) {
            return path;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(path.length());
        byte[] raw = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            // An escape needs both hex digits inside the input; otherwise the '%' is copied as it
            // stands.
            if (raw[i] == '%' && i + 2 < raw.length && hexValue(raw[i + 1]) >= 0 && hexValue(raw[i + 2]) >= 0) {
                // Bytes are collected first and decoded together at the end, so the several
                // escapes of one multi-byte character join into that character.
                bytes.write(hexValue(raw[i + 1]) * 16 + hexValue(raw[i + 2]));
                i += 2;
            } else {
                bytes.write(raw[i]);
            }
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The canonical form of an encoded path: escapes in upper case, escapes of characters that
     * need none decoded, characters that need one encoded. A '%' that starts no escape is left for
     * validate to refuse.
     */
    @NotNull
    public static String normalize(@NotNull String path) {
        StringBuilder result = new StringBuilder(path.length());
        byte[] raw = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            int b = raw[i] & 0xFF;
            if (b == '%') {
                if (i + 2 < raw.length && hexValue(raw[i + 1]) >= 0 && hexValue(raw[i + 2]) >= 0) {
                    // The decoded byte goes through the same encoding test as plain input: "%7e"
                    // becomes "~" and "%c3" becomes "%C3".
                    appendByte(result, hexValue(raw[i + 1]) * 16 + hexValue(raw[i + 2]));
                    i += 2;
                } else {
                    result.append('%');
                }
            } else {
                // A raw character that needs escaping is escaped here, such as a space becoming
                // "%20".
                appendByte(result, b);
            }
        }
        return result.toString();
    }

    /** Refuses an encoded path with a '%' that starts no %XX escape. */
    public static void validate(@NotNull String path) throws ConflictException {
        for (int i = path.indexOf('%'); i >= 0; i = path.indexOf('%', i + 1)) {
            // Refuses a '%' at or near the end ("%4") and one followed by a non-hex character
            // ("%G1").
            if (i + 2 >= path.length() || hexValue((byte) path.charAt(i + 1)) < 0 || hexValue((byte) path.charAt(i + 2)) < 0) {
                throw new ConflictException("Invalid escape sequence in URL path '" + path + "'");
            }
        }
    }

    private static void appendByte(StringBuilder result, int b) {
        if (mustEncode(b)) {
            // The high nibble, then the low one: 0xC3 gives "%C3".
            result.append('%').append(HEX[b >> 4]).append(HEX[b & 0x0F]);
        } else {
            result.append((char) b);
        }
    }

    private static boolean mustEncode(int b) {
        // Covers controls, space, DEL and every byte of a multi-byte UTF-8 character.
        if (b <= 0x20 || b >= 0x7F) {
            return true;
        }
        return "\"#%<>?[\\]^`{|}".indexOf(b) >= 0;
    }

    /**
     * Returns -1 for a non-hex byte, so callers test for >= 0 before using the value.
     */
    private static int hexValue(byte b) {
        if (b >= '0' && b <= '9') {
            return b - '0';
        }
        if (b >= 'A' && b <= 'F') {
            return b - 'A' + 10;
        }
        if (b >= 'a' && b <= 'f') {
            return b - 'a' + 10;
        }
        return -1;
    }
}
