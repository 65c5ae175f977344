/*
 * Orders repository paths segment by segment, and puts the shorter path first when one path is a
 * prefix of the other.
 */
package talvatra;

import java.util.Comparator;

/** Orders repository paths segment by segment, so a directory comes before everything in it. */
public final class RepoPathComparator implements Comparator<RepoPath> {

    public static final RepoPathComparator INSTANCE = new RepoPathComparator();

    private RepoPathComparator() {
    }

    @Override
    public int compare(RepoPath path1, RepoPath path2) {
        String[] segments1 = path1.getSegments();
        String[] segments2 = path2.getSegments();
        int common = Math.min(segments1.length, segments2.length);
        for (int i = 0; i < common; i++) {
            // The comparison is case-sensitive, so "B" sorts before "a".
            int result = segments1[i].compareTo(segments2[i]);
            if (result != 0) {
                return result;
            }
        }
        // For example, "a" (1 segment) against "a/b" (2): the first segment matches, and 1 < 2
        // puts the parent directory first.
        return Integer.compare(segments1.length, segments2.length);
    }
}
