package talvatra;

import org.jetbrains.annotations.NotNull;

/** Writes bytes as text for messages that must tell apart characters that look alike. */
public final class ByteFormatter {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteFormatter() {
    }

    /** Appends the bytes as two-digit hex numbers separated by blanks, such as "61 c3 a4", and returns the builder. */
    @NotNull
    public static StringBuilder describeBytes(@NotNull byte[] bytes, @NotNull StringBuilder out) {
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                out.append(' ');
            }
            // High half first, then the low half; masking after the shift undoes sign extension,
            // so byte -61 gives "c3".
            out.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
        }
        return out;
    }
}
