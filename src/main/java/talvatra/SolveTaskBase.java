package talvatra;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Background work that compares or solves entries one after the other: for each entry it shows
 * the progress text (the pattern with the entry's path for {0}), stops once cancelled, and runs
 * the subclass's step on the entry.
 */
public abstract class SolveTaskBase implements PropertyQueryTask {

    @NotNull
    private final List<RepositoryLocation> entries;
    @NotNull
    private final String progressPattern;

    protected SolveTaskBase(@NotNull List entries, @NotNull String progressPattern) {
        // The list is copied, so later changes to the caller's list do not alter the work.
        // Elements must be RepositoryLocations; any other type fails with a ClassCastException
        // when the loop reaches it.
        this.entries = new ArrayList<>(entries);
        this.progressPattern = progressPattern;
    }

    @Override
    @Nullable
    public EdtAction perform(ClientContext client, ProgressScope progress, CancelToken cancel) {
        for (RepositoryLocation entry : entries) {
            // Cancelling is checked only between entries, so a step already begun runs to its end.
            CancelException.checkCancelled(cancel);
            progress.setText(MessageFormat.format(progressPattern, entry.getPathString()));
            runOn(entry, client);
        }
        // No UI action follows, even after every entry is done.
        return null;
    }

    // The step on one entry: subclasses override one of these names; each passes on to the next.

    protected void runOn(RepositoryLocation entry, ClientContext client) {
        runComparison(entry, client);
    }

    protected void runComparison(RepositoryLocation entry, ClientContext client) {
        performCompare(entry, client);
    }

    /** The last name of the chain; a task that overrides none of them does nothing with the entry. */
    protected void performCompare(RepositoryLocation entry, ClientContext client) {
    }
}
