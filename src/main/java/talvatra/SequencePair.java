package talvatra;

/** The tokens of the two sides of a comparison, as far as their equality goes: within a side and across the sides. */
public interface SequencePair {

    int size1();

    int size2();

    /** Whether tokens a and b of the first side are equal. */
    boolean isEqual1(int a, int b) throws CancelledException;

    /** Whether tokens a and b of the second side are equal. */
    boolean isEqual2(int a, int b) throws CancelledException;

    /** Whether token index1 of the first side equals token index2 of the second. */
    boolean isEqual(int index1, int index2) throws CancelledException;

    /**
     * Alias of isEqual1 for callers that name the first side the left.
     */
    default boolean leftTokensEqual(int a, int b) throws CancelledException {
        return isEqual1(a, b);
    }

    /**
     * Alias of isEqual2 for callers that name the second side the right.
     */
    default boolean rightTokensEqual(int a, int b) throws CancelledException {
        return isEqual2(a, b);
    }
}
