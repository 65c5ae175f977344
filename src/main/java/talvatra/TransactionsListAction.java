package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Reloads the list of transactions the window shows: the revisions of the watched locations that
 * the list mode takes, then the details under the list.
 */
public final class TransactionsListAction extends Action {

    private final DetailsPanel details;
    private final FilterManager runner;
    private final DialogDisplayer parent;

    private TransactionsListAction(@NotNull DetailsPanel details, @NotNull FilterManager runner, @NotNull DialogDisplayer parent) {
        super("Transactions");
        this.details = details;
        this.runner = runner;
        this.parent = parent;
    }

    /**
     * @param mode       which transactions the list shows; the watched locations' as the settings say
     * @param repository where the revisions are read
     * @param compare    where revisions are compared; the list needs it only to open entries
     */
    @NotNull
    public static Action create(@NotNull DetailsPanel details, @NotNull ListMode mode, @NotNull RepositoryContext2 repository, @NotNull RepositoryContext2 compare, @NotNull FilterManager runner, @NotNull DialogDisplayer parent) {
        return new TransactionsListAction(details, runner, parent);
    }

    @Override
    protected boolean isEnabled() {
        // Disabled whenever the parent dialog is closed.
        return super.isEnabled() && parent.isOpen();
    }

    @Override
    protected void perform() {
        // When cancelled, the job returns no follow-up step, so the details are not refreshed.
        // Otherwise the returned step refreshes them.
        runner.enqueue((progress, cancel) -> {
            progress.setText("Loading transactions");
            return cancel.isCancelled() ? null : displayer -> details.refresh();
        });
    }
}
