package talvatra;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.callback.LogMessageCallback;
import org.apache.subversion.javahl.types.ChangePath;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the log callbacks: turns each log message Subversion reports into a LogEntry and passes
 * it through filterEntry, which hands it to singleMessage unless a subclass filters it first.
 */
public abstract class CallbackBase implements LogMessageCallback {

    /**
     * This is the callback Subversion calls; subclasses override filterEntry or the LogEntry
     * overload, not this one.
     */
    @Override
    public void singleMessage(Set<ChangePath> changedPaths, long revision, Map<String, byte[]> revprops, boolean hasChildren) {
        // Subversion ends a log with a message for revision -1 (SVN_INVALID_REVNUM) when entries
        // are nested; it carries no entry.
        if (revision < 0) {
            return;
        }
        // The changed paths are null when no root URL is known or Subversion gave none.
        filterEntry(new LogEntry(toChangedPaths(changedPaths), revision, revprops, hasChildren));
    }

    /** Looks at the entry first; by default passes it on to singleMessage. */
    public void filterEntry(@NotNull LogEntry entry) {
        singleMessage(entry);
    }

    /** Receives each entry that passed filterEntry; by default the entry is dropped. */
    public void singleMessage(@NotNull LogEntry entry) {
    }

    /**
     * The root URL of the repository the log comes from. The changed paths of the entries are
     * given only when it is known; by default it is not.
     */
    @Nullable
    protected SvnUrl getRootUrl() {
        return null;
    }

    @Nullable
    private Set toChangedPaths(@Nullable Set<ChangePath> changes) {
        // Without a root URL the paths cannot be resolved, so none are given.
        SvnUrl root = getRootUrl();
        if (changes == null || root == null) {
            return null;
        }
        Set result = new HashSet();
        for (Iterator it = changes.iterator(); it.hasNext(); ) {
            // Each changed path is resolved against the repository's root URL.
            result.add(new ChangedPath((ChangePath) it.next(), root));
        }
        return result;
    }
}
