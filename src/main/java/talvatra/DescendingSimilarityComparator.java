/*
 * Orders move pairs from most to least similar by negating the comparison of their similarity
 * scores, so the best candidate sorts first.
 */
package talvatra;

import java.util.Comparator;

final class DescendingSimilarityComparator implements Comparator {
    public int compareBySimilarity(
        MovePair first,
        MovePair second
    ) {
        return -Comparisons.compare(first.getSimilarity(), second.getSimilarity());
    }

    public int compare(Object first, Object second) {
        return this.compareBySimilarity((MovePair)first, (MovePair)second);
    }
}
