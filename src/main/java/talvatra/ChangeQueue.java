/*
 * Queues pending changes grouped under a parent RepoPath, where each parent holds a RevisionSet of
 * PathEntry or ChangeRecord elements. Callers add items whose paths lie at or below the parent.
 * They then pick the next parent with firstPath and take its items out with drain.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

class ChangeQueue {

    private final Map changes; // Map of (RepoPath -> RevisionSet)

    ChangeQueue() {
        changes = new HashMap();
    }

    @Override
    public String toString() {
        return changes.toString();
    }

    public void addChange(RepoPath parent, ChangeRecord child) {
        Preconditions.check(parent.isAncestorOrSelf(child.getPath()));
        // Queued as a PathEntry, the form the scan plan reads when the queue is drained.
        addChanges(parent, Collections.singleton(new PathEntry(child.getPath(), child.getReach())));
    }

    @Nullable
    public RepoPath firstPath() {
        // The keys are copied so that sorting leaves the map untouched; an empty queue gives null.
        List paths = new ArrayList(changes.keySet());
        if (paths.isEmpty())
            return null;
        else {
            Collections.sort(paths, RepoPathComparator.INSTANCE);
            return (RepoPath) paths.get(0);
        }
    }

    public List drain(RepoPath path, boolean remove) {
        RevisionSet revSet = (RevisionSet) changes.get(path);
        // An unknown path yields an empty immutable list rather than null; with remove false the
        // entry stays queued for a later drain.
        if (revSet == null)
            return Collections.emptyList();
        else {
            List result = revSet.getItems();
            if (remove)
                changes.remove(path);
            return result;
        }
    }

    public void addChanges(RepoPath parent, Collection changesSet) {
        Iterator itr = changesSet.iterator();
        while (itr.hasNext()) {
            Object child = itr.next();
            // Each element must be a PathEntry or a ChangeRecord, since any other type fails the
            // cast; elements handled before a failing one stay queued.
            if (!parent.isAncestorOrSelf(child instanceof PathEntry ? ((PathEntry) child).getPath() : ((ChangeRecord) child).getPath())) {
                throw new FrameException(parent + " " + child);
            }
            // The RevisionSet for a parent is created the first time that parent receives an
            // element.
            RevisionSet revSet = (RevisionSet) changes.get(parent);
            if (revSet == null) {
                revSet = new RevisionSet();
                changes.put(parent, revSet);
            }
            revSet.addAll(Collections.singleton(child));
        }
    }
}
