package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the directory nodes a scan changed and, once the scan step is done, tells the observers
 * of each once. Tracking happens under the model's tree lock; the observers are told outside it.
 */
public final class DirtyTracker {

    private final ObserverHub observers;
    private final Object treeLock;
    /**
     * Linked, so observers hear of nodes in the order they were first marked; a node marked twice
     * is told once.
     */
    private final Set dirty = new LinkedHashSet();

    public DirtyTracker(@NotNull ObserverHub observers, @NotNull Object treeLock) {
        this.observers = observers;
        this.treeLock = treeLock;
    }

    /** Marks the node changed, and with recursive every directory below it as well. */
    public void track(@NotNull DirectoryNode3 node, boolean recursive) {
        synchronized (treeLock) {
            dirty.add(node);
            if (recursive) {
                // The recursion enters the same lock again, which Java monitors allow.
                for (Iterator it = node.copySubdirectories().iterator(); it.hasNext(); ) {
                    track((DirectoryNode3) it.next(), true);
                }
            }
        }
    }

    /** Tells the observers of the nodes marked since the last flush. */
    public void flush() {
        List nodes;
        synchronized (treeLock) {
            // Copied and cleared under the lock, then fired outside it; nodes an observer marks
            // wait for the next flush.
            nodes = new ArrayList(dirty);
            dirty.clear();
        }
        for (Iterator it = nodes.iterator(); it.hasNext(); ) {
            observers.fire(it.next());
        }
    }
}
