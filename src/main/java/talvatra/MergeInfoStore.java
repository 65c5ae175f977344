package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The merge info loaded for the nodes of a revision graph, by node (path and revision). */
public final class MergeInfoStore {
    /**
     * Nodes are keyed by Revision2 equality. Every access holds this object's lock because the
     * loader writes here off the UI thread.
     */
    private final Map infos = new HashMap();

    public synchronized void put(@NotNull Revision2 node, @NotNull MergeInfo info) {
        infos.put(node, info);
    }

    /** The merge info of the node, or null when none was loaded for it. */
    @Nullable
    public synchronized MergeInfo get(@NotNull Revision2 node) {
        return (MergeInfo) infos.get(node);
    }

    public synchronized boolean hasMergeInfo() {
        return !infos.isEmpty();
    }

    public synchronized void clear() {
        infos.clear();
    }
}
