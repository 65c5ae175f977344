/*
 * Both compare overloads delegate to comparePaths, and the three constants and getInstance all
 * hand out one shared instance, so callers can use whichever name they like.
 */
package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Orders repository paths segment by segment, a directory right before everything below it. */
public final class PathComparator8 implements Comparator {
    public static final PathComparator8 INSTANCE = new PathComparator8();
    public static final PathComparator8 NATURAL = INSTANCE;
    public static final PathComparator8 DEPTH_FIRST = INSTANCE;

    private PathComparator8() {
    }

    @NotNull
    public static PathComparator8 getInstance() {
        return INSTANCE;
    }

    public int comparePaths(@NotNull RepoPath p1, @NotNull RepoPath p2) {
        String[] s1 = p1.getSegments();
        String[] s2 = p2.getSegments();
        for (int i = 0; i < s1.length && i < s2.length; i++) {
            int result = s1[i].compareTo(s2[i]);
            if (result != 0) {
                return result;
            }
        }
        // When all shared segments match, the shorter path comes first: ["a","b"] against
        // ["a","b","c"] gives compare(2, 3) < 0, so a directory precedes its contents.
        return Integer.compare(s1.length, s2.length);
    }

    public int compare(@NotNull RepoPath p1, @NotNull RepoPath p2) {
        return comparePaths(p1, p2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator entry point casts both arguments, so anything other than a RepoPath
        // throws ClassCastException.
        return comparePaths((RepoPath) o1, (RepoPath) o2);
    }
}
