package talvatra;

import org.jetbrains.annotations.NotNull;

/** One side of a comparison as loaded: its text and line separators, or the fact that loading failed. */
public final class LoadedDocument {
    private final String document;
    private final FileKind lineSeparators;
    private final boolean failed;

    private LoadedDocument(String document, FileKind lineSeparators, boolean failed) {
        this.document = document;
        this.lineSeparators = lineSeparators;
        this.failed = failed;
    }

    /**
     * A loaded text; its line separators are found from the text.
     */
    @NotNull
    public static LoadedDocument of(@NotNull String text) {
        return new LoadedDocument(text, lineSeparatorsOf(text), false);
    }

    /**
     * A side that could not be loaded; it shows as empty.
     */
    @NotNull
    public static LoadedDocument failed() {
        // isFailed tells this apart from a file that was really empty.
        return new LoadedDocument("", FileKind.NONE, true);
    }

    public boolean isFailed() {
        return failed;
    }

    @NotNull
    public String getDocument() {
        return document;
    }

    /**
     * The one separator all lines end with, NONE for a text without any, MIXED for several.
     */
    @NotNull
    public FileKind getLineSeparators() {
        return lineSeparators;
    }

    private static FileKind lineSeparatorsOf(String text) {
        FileKind found = FileKind.NONE;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            FileKind kind;
            // CR LF counts as one separator; its LF is skipped so it is not counted again as LF.
            if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                kind = FileKind.CRLF;
                i++;
            } else if (c == '\r') {
                kind = FileKind.CR;
            } else if (c == '\n') {
                kind = FileKind.LF;
            } else {
                continue;
            }
            // Example: "a\r\nb\n" has CRLF then LF and is MIXED; "a\r\nb" is CRLF; "ab" stays
            // NONE.
            if (found != FileKind.NONE && found != kind) {
                return FileKind.MIXED;
            }
            found = kind;
        }
        return found;
    }
}
