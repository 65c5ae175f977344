package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The revisions of the watched locations that the tray notifier counts as new (not yet seen in the transactions window) and as seen, each a LockInfo of URL and revision. */
final class PendingStore {
    private final TransactionStore transactions;
    private final ExternalsSettings externalsSettings;
    private final Set newRevisions = new HashSet();
    private final Set seenRevisions = new HashSet();

    /** @param layouts the tag/branch layouts of the transactions window */
    PendingStore(@NotNull TransactionStore transactions, @NotNull TagBranchLayouts layouts, @NotNull ExternalsSettings externalsSettings) {
        this.transactions = transactions;
        this.externalsSettings = externalsSettings;
    }

    @NotNull
    public synchronized Set getNewRevisions() {
        return new HashSet(newRevisions);
    }

    @NotNull
    public synchronized Set getSeenRevisions() {
        return new HashSet(seenRevisions);
    }

    /** Sorts the revisions of the logs (WatchedUrl to a List of LogEntry2) into new and seen ones, and returns the new ones. */
    @NotNull
    public synchronized Set update(@NotNull Map logs) {
        // Both sets are rebuilt from the given logs alone, so a revision absent from them drops
        // out of both.
        newRevisions.clear();
        seenRevisions.clear();
        for (Iterator it = logs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            SvnUrl root = ((WatchedUrl) entry.getKey()).getRoot();
            for (LogEntry2 logEntry : (List<LogEntry2>) entry.getValue()) {
                if (!isWatched(root, logEntry)) {
                    continue;
                }
                LockInfo revision = new LockInfo(logEntry.getUrl(), logEntry.getRevision());
                // Seen-ness is looked up by the watched root and the revision number, not by the
                // entry's own URL.
                if (transactions.getSeenRevisions().isSeen(root, logEntry.getRevision())) {
                    seenRevisions.add(revision);
                } else {
                    newRevisions.add(revision);
                }
            }
        }
        // A copy, so the caller cannot change the stored set.
        return new HashSet(newRevisions);
    }

    /** With transactions disabled for externals, a revision outside the watched root (of an external) does not count. */
    private boolean isWatched(@NotNull SvnUrl root, @NotNull LogEntry2 logEntry) {
        // When the setting is off, everything counts. An entry without a URL also counts.
        // Otherwise the URL must lie under the root: getPathRelativeTo gives null for a URL
        // outside it, such as /repo/lib/x under root /repo/trunk.
        return !externalsSettings.isDisableTransactions() || logEntry.getUrl() == null || logEntry.getUrl().getPathRelativeTo(root) != null;
    }
}
