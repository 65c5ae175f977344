package talvatra;

import org.jetbrains.annotations.Nullable;

/** The line-ending kind of a text or of one line: none, LF, CRLF, CR, or mixed. */
public enum FileKind implements LineSeparatorType {
    /**
     * NONE and MIXED have no single separator, so getSeparator returns null for them.
     */
    NONE("none", null),
    LF("LF", "\n"),
    CRLF("CRLF", "\r\n"),
    CR("CR", "\r"),
    MIXED("mixed", null);

    private final String label;
    private final String separator;

    FileKind(String label, @Nullable String separator) {
        this.label = label;
        this.separator = separator;
    }

    @Override
    @Nullable
    public String getSeparator() {
        return separator;
    }

    @Override
    public String toString() {
        // The label, e.g. "CRLF".
        return label;
    }
}
