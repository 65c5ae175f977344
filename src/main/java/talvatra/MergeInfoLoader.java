package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.types.Mergeinfo;
import org.jetbrains.annotations.NotNull;

/** Reads the svn:mergeinfo of the revision graph's nodes (each a path at a revision) from the repository, keeps it in the graph's merge info store, and then tells the handler on the UI thread. */
public final class MergeInfoLoader extends SvnRunnable {
    private final SvnUrl repositoryRoot;
    private final Collection commits;
    private final boolean includeDescendants;
    private final MergeInfoLoadHandler handler;
    private final MergeInfoStore store;

    /**
     * @param commits the nodes to read: Revision2 values, or graph nodes whose path is one
     */
    public MergeInfoLoader(@NotNull SvnUrl repositoryRoot, @NotNull Collection commits, boolean includeDescendants,
                           @NotNull ItemRevision source, @NotNull MergeInfoLoadHandler handler,
                           @NotNull MergeInfoStore store, @NotNull DialogDisplayer dialogs) {
        super(source, dialogs);
        this.repositoryRoot = repositoryRoot;
        // The collection is copied so that later changes by the caller alter neither the nodes
        // read nor the count reported.
        this.commits = new ArrayList(commits);
        this.includeDescendants = includeDescendants;
        this.handler = handler;
        this.store = store;
    }

    @Override
    protected EdtAction execute2(ClientContext client, ProgressScope progress, CancelToken cancel) {
        cancel.setCancelable(true);
        LogFetcher session = client.fetcherFor(repositoryRoot, cancel);
        List loaded = new ArrayList();
        List errors = new ArrayList();
        long start = -1L;
        long end = -1L;
        int done = 0;
        for (Iterator it = commits.iterator(); it.hasNext(); ) {
            // Cancellation is checked before each node, so a cancel takes effect between reads.
            CancelException.check(cancel);
            Revision2 node = toRevision(it.next());
            // Every entry is counted, including entries that are no node, so progress reaches the
            // total.
            progress.updateTransfer(done++, commits.size());
            if (node == null) {
                continue;
            }
            // -1 means no revision seen yet, and the first node sets start. Nodes at 7 and 3 give
            // start 3 and end 7.
            start = start < 0 ? node.getRevision() : Math.min(start, node.getRevision());
            end = Math.max(end, node.getRevision());
            try {
                Map info = session.getMergeInfo(Collections.singletonList(node.getPath()), node.getRevision(),
                        Mergeinfo.Inheritance.explicit, includeDescendants);
                Mergeinfo mergeinfo = find(info, node.getPath());
                // A node without merge info is stored as empty, which keeps it apart from a node
                // that was never loaded.
                store.put(node, mergeinfo != null ? MergeInfo.wrap(mergeinfo) : MergeInfo.empty());
                loaded.add(node);
            } catch (RuntimeException e) {
                errors.add(e);
            }
        }
        progress.updateTransfer(commits.size(), commits.size());
        // These are copied into finals so the lambda, which runs later on the UI thread, can
        // capture them.
        final long startCommit = start;
        final long endCommit = end;
        // This counts every entry asked for, including entries that were no node.
        final int count = commits.size();
        return displayer -> handler.handle(loaded, count, startCommit, endCommit, errors);
    }

    private static Revision2 toRevision(Object commit) {
        if (commit instanceof Revision2) {
            return (Revision2) commit;
        }
        if (commit instanceof GraphNode) {
            return ((GraphNode) commit).getPath();
        }
        return null;
    }

    /** The merge info the session gave for the path, keyed by the path itself or its text; the only entry when there is one. */
    private static Mergeinfo find(Map info, RepoPath path) {
        if (info == null || info.isEmpty()) {
            return null;
        }
        for (Iterator it = info.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            if (path.equals(key) || path.asString().equals(String.valueOf(key))) {
                return (Mergeinfo) entry.getValue();
            }
        }
        // With no matching key, a single entry is taken whatever its key. With several entries,
        // the result is null.
        return info.size() == 1 ? (Mergeinfo) info.values().iterator().next() : null;
    }
}
