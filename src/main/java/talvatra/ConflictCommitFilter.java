/*
 * Traversal matcher that looks for the first node, or entry of a node, that has a status but no
 * pending change. When it finds one, it adds that node's path to the revision set with INFINITY
 * and then rejects every later node. Root-only nodes at paths other than the target path are
 * rejected, and any other node is let through.
 */
package talvatra;

import java.util.Collection;

class ConflictCommitFilter implements NodeMatcher {
    private boolean done;
    final RepoPath path;
    final RevisionSet revisions;
    final WorkingCopyModel model;

    ConflictCommitFilter(WorkingCopyModel model, RepoPath path, RevisionSet revisions) {
        this.model = model;
        this.path = path;
        this.revisions = revisions;
    }

    @Override
    public boolean matches(PathNode node, Collection entries, Collection unversioned, PathNode lastCommittedNode) {
        // Once triggered, the filter stays off for the rest of the traversal.
        if (this.done) {
            return false;
        }
        if (node.isRootOnly() && !node.getPath().equals(this.path)) {
            return false;
        }
        if (node.getStatus() != null && null == node.getPendingChange()) {
            this.revisions.add(node.getPath(), ChangeKind4.INFINITY);
            this.done = true;
            return false;
        }
        for (Entry e : (Collection<Entry>)entries) {
            // Skipped entries do not trigger it, and the recorded path is the enclosing node's
            // path, not the entry's.
            if (e.getStatus() != null && !e.isSkipped() && null == e.getPendingChange()) {
                this.revisions.add(node.getPath(), ChangeKind4.INFINITY);
                this.done = true;
                return false;
            }
        }
        return true;
    }
}
