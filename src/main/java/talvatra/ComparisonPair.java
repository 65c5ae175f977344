/*
 * Holds the two revisions for CompareRevisionsCommand; first is loaded as the left side and second
 * as the right.
 */
package talvatra;

public class ComparisonPair {
    private final LockInfo first;
    private final LockInfo second;

    public ComparisonPair(LockInfo first, LockInfo second) {
        this.first = first;
        this.second = second;
    }

    public LockInfo getFirst() {
        return this.first;
    }

    public LockInfo getSecond() {
        return this.second;
    }
}
