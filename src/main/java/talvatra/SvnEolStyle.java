package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A value of the svn:eol-style property: native (the platform's line endings), LF, CRLF or CR. Another value is kept as written, so the table shows what is set. */
public final class SvnEolStyle {

    /**
     * value is what the property holds and what equality uses; label is the text the table shows.
     */
    public static final SvnEolStyle PLATFORM = new SvnEolStyle("native", "native");
    public static final SvnEolStyle LF = new SvnEolStyle("LF", "LF");
    public static final SvnEolStyle CRLF = new SvnEolStyle("CRLF", "CRLF");
    public static final SvnEolStyle CR = new SvnEolStyle("CR", "CR");

    private final String value;
    private final String label;

    private SvnEolStyle(@NotNull String value, @NotNull String label) {
        this.value = value;
        this.label = label;
    }

    /** The style of the property value; a missing value is the platform style, as Subversion treats text files. */
    @NotNull
    public static SvnEolStyle of(@Nullable String value) {
        if (value == null) {
            return PLATFORM;
        }
        // Surrounding whitespace is ignored, so " LF " is LF.
        String trimmed = value.trim();
        // Matching is exact and case-sensitive: "lf" is not LF and is kept as written.
        for (SvnEolStyle style : new SvnEolStyle[] {PLATFORM, LF, CRLF, CR}) {
            if (style.value.equals(trimmed)) {
                return style;
            }
        }
        // An unknown value becomes its own style with the value as label; it equals any other
        // style of the same text.
        return new SvnEolStyle(trimmed, trimmed);
    }

    /** The text the property table shows. */
    @NotNull
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SvnEolStyle && ((SvnEolStyle) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
