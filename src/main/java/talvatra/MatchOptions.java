package talvatra;

/** How a diff solver searches: whether it asks its cancel check while matching, so a long diff can be stopped. */
public final class MatchOptions {
    private final boolean cancellable;

    /**
     * Fixed when created; a solver reads it to decide whether to ask its cancel check.
     */
    public MatchOptions(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public boolean isCancellable() {
        return cancellable;
    }
}
