package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/** Marks revisions of the transactions window as known, the selected ones or all it shows, so that the tray notice no longer counts them as new. */
final class MarkAsKnownAction extends Action {
    @NotNull
    private final Supplier revisions;
    @NotNull
    private final TransactionStore store;

    /** @param revisions gives the window's change lists ({@link ChangeList}s) to mark */
    MarkAsKnownAction(@NotNull String label, @NotNull Supplier revisions, @NotNull TransactionStore store) {
        super(label);
        this.revisions = revisions;
        this.store = store;
    }

    @Override
    protected boolean isEnabled() {
        // The action is disabled while the window has no revisions to mark.
        return super.isEnabled() && !((Collection) revisions.get()).isEmpty();
    }

    /** Raises the seen marks of the revisions' locations, and tells the known revisions of each, by the URL of its first changed path. */
    @Override
    protected void perform() {
        // The revisions are read once, so the seen marks and the known revisions are updated from
        // the same list.
        Collection marked = new ArrayList((Collection) revisions.get());
        // Each change list raises the mark of its own location, so they all go in as one group.
        store.getSeenRevisions().setLogEntries(Collections.singletonMap(getName(), new ArrayList(marked)));
        for (Iterator it = marked.iterator(); it.hasNext(); ) {
            LogEntry2 entry = ((ChangeList) it.next()).getEntry();
            // An entry without changed paths has no URL, so it only raises the seen mark.
            if (!entry.getChanges().isEmpty()) {
                store.getKnownRevisions().markSeen(((PathChange) entry.getChanges().get(0)).getUrl(), entry.getRevision());
            }
        }
    }
}
