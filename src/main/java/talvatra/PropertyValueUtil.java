package talvatra;

import org.jetbrains.annotations.NotNull;

/** Helpers for the text of Subversion properties. */
public final class PropertyValueUtil {

    private PropertyValueUtil() {
    }

    /** The value with Subversion's line endings for svn: properties: every CRLF and CR made an LF. */
    @NotNull
    public static String normalize(@NotNull String value) {
        // CRLF must go first: replacing lone CRs first would turn "\r\n" into "\n\n".
        return value.replace("\r\n", "\n").replace('\r', '\n');
    }
}
