/*
 * Tree visitor that records the visited parent and each added child through
 * RevisionStateCollector.recordMinRevision into a shared map of lowest revision per URL. Removed
 * and replaced nodes are not recorded, and it always returns true.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

class MinRevisionVisitor implements NodeMatcher {
    final Map minRevisions;
    final RevisionStateCollector owner;

    MinRevisionVisitor(RevisionStateCollector owner, Map minRevisions) {
        this.owner = owner;
        this.minRevisions = minRevisions;
    }

    @Override
    public boolean matches(PathNode parent, Collection added, Collection removed, PathNode replaced) {
        RevisionStateCollector.recordMinRevision(parent, minRevisions);
        Iterator iterator = added.iterator();
        while (iterator.hasNext()) {
            Entry child = (Entry) iterator.next();
            RevisionStateCollector.recordMinRevision(child, minRevisions);
        }
        return true;
    }
}
