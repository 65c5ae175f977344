package talvatra;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/** Percent-encodes the characters of a URL path that are not plain printable ASCII (and the percent sign and space), as UTF-8 bytes. */
public final class AsciiEncoder {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private AsciiEncoder() {
    }

    /** For example "dir/Ärger x" becomes "dir/%C3%84rger%20x"; slashes and other ASCII characters stay. */
    @NotNull
    public static String encode(@NotNull String path) {
        StringBuilder result = new StringBuilder(path.length());
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) {
            // Masking maps the signed byte to 0..255, so bytes above 0x7F index HEX correctly.
            int c = b & 0xFF;
            if (c > 0x20 && c < 0x7F && c != '%') {
                result.append((char) c);
            } else {
                // The high nibble comes first, so byte 0xC3 gives "%C3".
                result.append('%').append(HEX[c >> 4]).append(HEX[c & 0xF]);
            }
        }
        return result.toString();
    }
}
