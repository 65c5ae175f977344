package talvatra;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Works out, from the unseen revision logs before and after a change, which revisions became new and which stopped being new, keeping the pending store up to date. */
final class ChangeCalculator {
    private final PendingStore store;

    ChangeCalculator(@NotNull PendingStore store) {
        this.store = store;
    }

    /** The new revisions after the change, with those added and removed since before it. */
    @NotNull
    public ChangeSet calculate(@NotNull Map before, @NotNull Map after) {
        // Previous is the stored new revisions plus those of the before log, worked out before the
        // after log is applied.
        Set previous = store.getNewRevisions();
        previous.addAll(store.update(before));
        Set current = store.update(after);
        // Previous {5, 6} and current {6, 7} give added {7} and removed {5}.
        Set added = new HashSet(current);
        added.removeAll(previous);
        Set removed = new HashSet(previous);
        removed.removeAll(current);
        return new ChangeSet(current, added, removed);
    }
}
