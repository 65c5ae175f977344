package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Remembers which revisions of which URLs the user has seen, and tells its listeners when that changes. */
public final class RevisionSeenTracker {
    /** URL to the set of its seen revision numbers. */
    private final Map seen = new HashMap();
    private final List listeners = new ArrayList();

    public synchronized boolean isSeen(@NotNull SvnUrl url, long revision) {
        Set revisions = (Set) seen.get(url);
        return revisions != null && revisions.contains(Long.valueOf(revision));
    }

    /** Marks the revision of the URL as seen; the listeners are told when it was not seen before. */
    public void markSeen(@NotNull SvnUrl url, long revision) {
        synchronized (this) {
            Set revisions = (Set) seen.get(url);
            if (revisions == null) {
                revisions = new HashSet();
                seen.put(url, revisions);
            }
            // A repeated mark returns here, so listeners hear only of revisions that were not seen
            // before.
            if (!revisions.add(Long.valueOf(revision))) {
                return;
            }
        }
        // Fired outside the lock, so listeners run without holding this tracker's monitor.
        fireChanged();
    }

    public synchronized void addListener(@NotNull ChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        List copy;
        synchronized (this) {
            // Listeners are copied under the lock so they can be added during a notification; one
            // added then misses that round.
            copy = new ArrayList(listeners);
        }
        for (Iterator it = copy.iterator(); it.hasNext(); ) {
            ((ChangeListener) it.next()).onChange();
        }
    }
}
