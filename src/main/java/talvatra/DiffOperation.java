package talvatra;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The two sides of a diff, decoded into lines (each keeping its line ending), with the line-ending kind of each side. */
public final class DiffOperation {

    @NotNull
    private final Side left;
    @NotNull
    private final Side right;

    private DiffOperation(@NotNull Side left, @NotNull Side right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Decodes both contents in their charsets (the platform's when null), cut off at the limit when
     * there is one; stops with a CancelException once the token is cancelled.
     */
    @NotNull
    public static DiffOperation create(@NotNull byte[] leftContent, @NotNull byte[] rightContent,
                                       @NotNull DiffTarget leftTarget, @NotNull DiffTarget rightTarget,
                                       @Nullable Charset leftCharset, @Nullable Charset rightCharset,
                                       @Nullable ContentLimit limit, @Nullable CancelToken cancelToken) throws CancelException {
        // A side is truncated only when the limit cuts below its full length; without a limit it
        // never is. Left is decoded and checked first, so a cancel after it skips decoding the
        // right side.
        Side left = new Side(leftTarget, decode(leftContent, leftCharset, limit), limit != null && limit.apply(leftContent.length) < leftContent.length);
        checkCancelled(cancelToken);
        Side right = new Side(rightTarget, decode(rightContent, rightCharset, limit), limit != null && limit.apply(rightContent.length) < rightContent.length);
        // Checked again so a cancel during the right side's decoding still stops before the result
        // is built.
        checkCancelled(cancelToken);
        return new DiffOperation(left, right);
    }

    private static void checkCancelled(@Nullable CancelToken cancelToken) throws CancelException {
        if (cancelToken != null && cancelToken.isCancelled()) {
            throw new CancelException();
        }
    }

    @NotNull
    private static String decode(@NotNull byte[] content, @Nullable Charset charset, @Nullable ContentLimit limit) {
        int length = limit != null ? limit.apply(content.length) : content.length;
        // Cutting at a byte count can split a multi-byte character; the String constructor
        // replaces bytes it cannot decode.
        return new String(content, 0, length, charset != null ? charset : Charset.defaultCharset());
    }

    @NotNull
    public Side getLeft() {
        return left;
    }

    @NotNull
    public Side getRight() {
        return right;
    }

    /** One side of the diff. */
    public static final class Side {

        @NotNull
        private final DiffTarget target;
        @NotNull
        private final List<String> lines;
        @NotNull
        private final FileKind eol;
        private final boolean truncated;

        /**
         * Splits after each LF, CRLF or lone CR, keeping the ending in the line. Example:
         * "a\r\nb\nc" gives "a\r\n", "b\n" and "c", with kind MIXED.
         */
        Side(@NotNull DiffTarget target, @NotNull String text, boolean truncated) {
            this.target = target;
            this.truncated = truncated;
            this.lines = new ArrayList<>();
            FileKind kind = FileKind.NONE;
            int start = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                FileKind lineKind = null;
                if (c == '\n') {
                    lineKind = FileKind.LF;
                } else if (c == '\r') {
                    // CR followed by LF is one CRLF ending; i skips the LF so it does not end a
                    // second, empty line.
                    if (i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                        i++;
                        lineKind = FileKind.CRLF;
                    } else {
                        lineKind = FileKind.CR;
                    }
                }
                if (lineKind != null) {
                    lines.add(text.substring(start, i + 1));
                    start = i + 1;
                    // The first ending sets the kind; any different later ending gives MIXED,
                    // which then stays, since no line's kind equals MIXED.
                    kind = kind == FileKind.NONE || kind == lineKind ? lineKind : FileKind.MIXED;
                }
            }
            // Text after the last ending becomes a last line without one; empty text gives no
            // lines and NONE.
            if (start < text.length()) {
                lines.add(text.substring(start));
            }
            this.eol = kind;
        }

        @NotNull
        public DiffTarget getTarget() {
            return target;
        }

        /** The lines, each with its line ending; the last may have none. */
        @NotNull
        public List<String> getLines() {
            // A read-only view; the list is never changed after construction.
            return Collections.unmodifiableList(lines);
        }

        /** The line-ending kind shared by the lines, MIXED when they differ, NONE without any. */
        @NotNull
        public FileKind getEol() {
            return eol;
        }

        /** True when the content was cut off at the limit. */
        public boolean isTruncated() {
            return truncated;
        }
    }
}
