package talvatra;

import org.jetbrains.annotations.NotNull;

/** Splitting and joining of slash-separated URL and repository paths. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The part after the last slash, the whole path when it has none. */
    @NotNull
    public static String getLastSegment(@NotNull String path) {
        // Without a slash lastIndexOf is -1 and the whole path is returned; a trailing slash gives
        // "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The part before the last slash, the empty string when there is none. */
    @NotNull
    public static String getParentPath(@NotNull String path) {
        int slash = path.lastIndexOf('/');
        // "a/b/c" gives "a/b"; "/a" and "a" both give "".
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The segment followed by a slash and the rest, so "a" and "b/" give "a/b/" and "a" and "" give "a/". */
    @NotNull
    public static String joinPaths(@NotNull String segment, @NotNull String rest) {
        return segment + '/' + rest;
    }
}
