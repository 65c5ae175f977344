package talvatra;

import org.jetbrains.annotations.NotNull;

/** How much work matching two token sequences may take: the number of differing tokens up to which the exact difference is searched. Past it, the part between the common start and end is split where a search bounded by the same cost gets furthest, which keeps time and memory bounded for very different texts. */
public final class MatchCost {

    /** The most differing tokens searched exactly; the search needs memory of about its square. */
    static final int MAX_DIFFERENCES = 3000;

    private final int maxCost;

    public MatchCost(@NotNull Sequence sequence) {
        // The cost never exceeds the total token count, e.g. 100 and 50 tokens give 150, while
        // 4000 and 4000 give 3000.
        this.maxCost = Math.min(MAX_DIFFERENCES, sequence.length1() + sequence.length2());
    }

    /** The number of inserted and removed tokens up to which the exact difference is searched. */
    public int getMaxCost() {
        return maxCost;
    }
}
