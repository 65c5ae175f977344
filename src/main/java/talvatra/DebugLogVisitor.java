/*
 * Node matcher that logs each visited node and its entries at debug level through the model's
 * logger and accepts every node, so the traversal proceeds unchanged.
 */
package talvatra;

import java.util.Collection;

class DebugLogVisitor implements NodeMatcher {
    final WorkingCopyModel model;

    DebugLogVisitor(WorkingCopyModel model) {
        this.model = model;
    }

    @Override
    public boolean matches(PathNode node, Collection entries, Collection unversioned, PathNode lastCommittedNode) {
        WorkingCopyModel.log.debug("  D " + node);
        for (Entry e : (Collection<Entry>)entries) {
            WorkingCopyModel.log.debug("  F " + e);
        }
        return true;
    }
}
