package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How the text of a file is encoded: its charset and, when its properties give one, its line terminator. */
public final class EncodingSettings implements Source {
    /**
     * The charset name, returned by both getCharset and getEncoding.
     */
    private final String charset;
    @Nullable
    private final String lineTerminator;

    public EncodingSettings(@NotNull String charset, @Nullable String lineTerminator) {
        this.charset = charset;
        this.lineTerminator = lineTerminator;
    }

    @NotNull
    public String getCharset() {
        return charset;
    }

    /** The charset, as the encoding of a compare side. */
    @Override
    @NotNull
    public String getEncoding() {
        // The same value as getCharset.
        return charset;
    }

    /** The line terminator, or null when the file's line ends are left as they are. */
    @Nullable
    public String getLineTerminator() {
        return lineTerminator;
    }
}
