/*
 * Background job that decides, for each target change list, whether any of its items is held in a
 * working copy at a lower revision than the list. It walks each root working copy model with
 * MinRevisionVisitor to build a map from URL to the lowest revision seen. It then checks each
 * list's item URLs against that map and hands the per-list booleans to
 * ChangeStateResolver.setResults.
 */
package talvatra;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class RevisionStateCollector implements ProjectJob {
    private final ChangeStateResolver callback;
    private final List targets;
    private final SvnProject revision;

    public RevisionStateCollector(SvnProject revision, List targets, ChangeStateResolver callback) {
        this.targets = targets;
        this.revision = revision;
        this.callback = callback;
    }

    @Override
    public String getName() {
        return "Project-Transaction-Revision-State";
    }

    @Override
    public void execute(@NotNull AuthCredentials2 tx) {
        Map minRevisionByPath = new HashMap<>();
        RootModels roots = this.revision.getRoots();
        if (roots == null) {
            // With no roots it returns without calling setResults, so the resolver keeps its
            // previous results.
            return;
        }
        Iterator iterator = roots.iterator();
        while (iterator.hasNext()) {
            WorkingCopyModel root = (WorkingCopyModel) iterator.next();
            root.visit(RepoPath.ROOT, new MinRevisionVisitor(this, minRevisionByPath));
        }
        Map results = new HashMap();
        Iterator iterator2 = this.targets.iterator();
        while (iterator2.hasNext()) {
            ChangeList snapshot = (ChangeList) iterator2.next();
            boolean newerAvailable = false;
            Iterator iterator3 = snapshot.getItems().iterator();
            while (iterator3.hasNext()) {
                ChangeItem entry = (ChangeItem) iterator3.next();
                Long minRevision = (Long) minRevisionByPath.get(entry.getUrl());
                // Items whose URL no working copy holds do not count either way.
                if (minRevision == null) {
                    continue;
                }
                // Example: a list at revision 120 with an item whose minimum is 100 gives true; a
                // minimum of 120 gives false. The |= keeps true once any item sets it.
                newerAvailable |= minRevision < snapshot.getRevision();
            }
            results.put(snapshot, newerAvailable);
        }
        this.callback.setResults(results);
    }

    static void recordMinRevision(SelectionItem node, Map minRevisionByPath) {
        // Skips nodes without state or URL, unversioned nodes and external path nodes. Added nodes
        // and nodes without a revision count as revision 0, so any list above revision 0 touching
        // them reads as newer.
        NodeState stateAfterCommit = node.getNodeState();
        SvnUrl locator = node.getNodeUrl();
        if (stateAfterCommit == null || locator == null || stateAfterCommit == NodeState.UNVERSIONED) {
            return;
        }
        if (node instanceof PathNode && ((PathNode) node).getNodeKind() == NodeKind.EXTERNAL) {
            return;
        }
        long min;
        if (stateAfterCommit == NodeState.ADDED) {
            min = 0L;
        } else {
            Long revision = node.getNodeRevision();
            if (revision == null) {
                revision = Long.valueOf(0L);
            }
            min = ((Long) Checks.notNull(revision)).longValue();
        }
        // Keeps the minimum across calls: 50 recorded and then 30 for the same URL leaves 30.
        Long current = (Long) minRevisionByPath.get(locator);
        if (current != null) {
            min = Math.min(min, current.longValue());
        }
        minRevisionByPath.put(locator, min);
    }
}
