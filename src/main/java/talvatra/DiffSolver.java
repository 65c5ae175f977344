package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The sequence a matcher works on together with what bounds its work: the cost limit of the
 * search and, when the options allow it, the cancel check asked while tokens are compared.
 */
public final class DiffSolver implements Sequence {
    private final Sequence sequence;
    private final MatchCost cost;
    private final MatchOptions options;
    private final CancelCheck cancelCheck;
    /**
     * Counted only while cancellable. Overflow just wraps and keeps the 4096 step, since 2^32 is a
     * multiple of 4096.
     */
    private int comparisons;

    public DiffSolver(@NotNull Sequence sequence, @NotNull MatchCost cost, @NotNull MatchOptions options, @NotNull CancelCheck cancelCheck) {
        this.sequence = sequence;
        this.cost = cost;
        this.options = options;
        this.cancelCheck = cancelCheck;
    }

    @NotNull
    public MatchCost getCost() {
        return cost;
    }

    @Override
    public int length1() {
        return sequence.length1();
    }

    @Override
    public int length2() {
        return sequence.length2();
    }

    @Override
    public boolean matches(int index1, int index2) throws CancelledException {
        // The check runs only when the count's low twelve bits wrap to zero, so once per 4096
        // comparisons. This keeps per-token cost low, and a cancel comes out of matches.
        if (options.isCancellable() && (++comparisons & 4095) == 0) {
            cancelCheck.checkCancelled();
        }
        return sequence.matches(index1, index2);
    }
}
