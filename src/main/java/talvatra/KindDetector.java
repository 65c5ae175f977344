package talvatra;

import org.jetbrains.annotations.NotNull;

/** Tells the line ending a line of text ends with. */
public final class KindDetector {

    private KindDetector() {
    }

    /** CRLF, LF or CR by the line's last characters; NONE for a line without a line break. */
    @NotNull
    public static FileKind detect(@NotNull String line) {
        // CRLF is tested before LF because a line ending in "\r\n" also ends in "\n". Only the end
        // of the line is looked at.
        if (line.endsWith("\r\n")) {
            return FileKind.CRLF;
        }
        if (line.endsWith("\n")) {
            return FileKind.LF;
        }
        if (line.endsWith("\r")) {
            return FileKind.CR;
        }
        return FileKind.NONE;
    }
}
