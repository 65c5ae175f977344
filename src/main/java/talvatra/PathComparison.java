package talvatra;

import org.jetbrains.annotations.Nullable;

/** Orders slash-separated paths segment by segment, so a directory sorts right before its contents; null paths come first. */
public final class PathComparison {
    private PathComparison() {
    }

    /**
     * Compares the paths' segments in turn, each ignoring case first and then with case; a path
     * that is a prefix of the other comes first. For example "a/b" < "a/b/c" < "a-b".
     */
    public static int compare(@Nullable String path1, @Nullable String path2) {
        // Null sorts first: two nulls are equal, and a null comes before any path.
        if (path1 == null || path2 == null) {
            return path1 == null ? (path2 == null ? 0 : -1) : 1;
        }
        // The limit -1 keeps trailing empty segments, so "a/" has the segments "a" and "" and
        // sorts right after "a".
        String[] segments1 = path1.split("/", -1);
        String[] segments2 = path2.split("/", -1);
        for (int i = 0; i < segments1.length && i < segments2.length; i++) {
            int result = segments1[i].compareToIgnoreCase(segments2[i]);
            if (result == 0) {
                // The case-sensitive compare only breaks ties, so "A" and "a" stay next to each
                // other but are never equal.
                result = segments1[i].compareTo(segments2[i]);
            }
            if (result != 0) {
                return result;
            }
        }
        // All shared segments are equal, so the shorter path (the ancestor) comes first.
        return Integer.compare(segments1.length, segments2.length);
    }
}
