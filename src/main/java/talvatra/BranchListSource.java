package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Where a branch table's rows come from: the branches of the revision graph that lie below a URL; it also names the branch table's actions. */
public final class BranchListSource {
    public static final ActionId SELECT = ActionId.of("branch-select");
    public static final ActionId CHECK_BOX = ActionId.of("branch-show-deleted");
    public static final ActionId RADIO_BUTTON = ActionId.of("branch-default-colors");
    public static final ActionId COMPARE = ActionId.of("branch-compare");
    public static final ActionId MERGE = ActionId.of("branch-merge");
    public static final ActionId COPY = ActionId.of("branch-copy");
    public static final ActionId DELETE = ActionId.of("branch-delete");
    public static final ActionId EXPAND = ActionId.of("branch-expand");
    public static final ActionId BRANCHES_MENU = ActionId.of("branches-menu");

    private final LogContext repository;
    private final SvnUrl url;
    private final RevisionGraphModel graph;

    public BranchListSource(@NotNull LogContext repository, @NotNull SvnUrl url, @NotNull RevisionGraphModel graph) {
        this.repository = repository;
        this.url = url;
        this.graph = graph;
    }

    /** The log context of the repository the branches are in. */
    @NotNull
    public LogContext getRepository() {
        return repository;
    }

    /** The URL whose branches are listed. */
    @NotNull
    public SvnUrl getUrl() {
        return url;
    }

    /**
     * Loads the branches of the graph as it is now into the table: every node whose URL lies at
     * or below the source URL. Nothing is loaded once the frame is gone or before a graph is built.
     */
    public void reload(@NotNull LogTable table, @NotNull Frame frame) {
        // The graph is read once, so a graph built while loading is picked up by the next reload.
        RevisionGraph current = graph.getCurrentGraph();
        // When the frame is disposed or no graph is built yet, the table's rows are left as they
        // were.
        if (frame.isDisposed() || current == null) {
            return;
        }
        List rows = new ArrayList();
        for (Iterator iterator = current.getNodeList().iterator(); iterator.hasNext();) {
            GraphNode node = (GraphNode) iterator.next();
            // A non-null relative path means the node lies at or below the URL. All other nodes
            // are left out.
            if (node.getRepository().getPathRelativeTo(url) != null) {
                rows.add(node);
            }
        }
        // Replaces all rows; when no node matches, the table becomes empty.
        table.setRows(rows);
    }
}
