package talvatra;

import org.jetbrains.annotations.NotNull;

/** The View entry of the transactions window: brings the shown counts of revisions and of the log cache up to date. */
final class TransactionsViewAction extends Action {
    private final DetailsPanel details;
    private final DailySummary summary;

    private TransactionsViewAction(@NotNull DetailsPanel details, @NotNull DailySummary summary) {
        super("View");
        this.details = details;
        this.summary = summary;
    }

    /** The action for the window's details panel and the summary of cache, which summary is. */
    @NotNull
    static TransactionsViewAction create(@NotNull DetailsPanel details, @NotNull CacheSnapshot cache, @NotNull DailySummary summary) {
        Preconditions.checkNotNull(cache);
        return new TransactionsViewAction(details, summary);
    }

    /** Shows the view's details now, as choosing the menu entry does. */
    public void activate() {
        execute();
    }

    /** The window closed: the entry can no longer refresh its details. */
    public void onClose() {
        // Nothing in this class enables the action again after the window has closed.
        setEnabled(false);
    }

    @Override
    protected void perform() {
        // The cache summary is read anew the next time it is asked for.
        summary.invalidate();
        // Runs after the invalidation, so a refresh that reads the summary gets fresh counts.
        details.refresh();
    }
}
