package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of the tree a revision graph is laid out from: a log entry at a path and revision. */
public final class RevisionGraphInput {
    @Nullable
    private final RevisionGraphInput parent;
    /**
     * Filled only by the constructors of the children; others see it read-only through
     * getChildren.
     */
    private final List children = new ArrayList();
    @NotNull
    private final LogEntry2 logEntry;
    @NotNull
    private final Revision2 revision;
    @Nullable
    private final Revision2 sourceRevision;
    private final boolean merged;
    private final boolean visible;

    /** Creates the node and appends it to the children of its parent. */
    public RevisionGraphInput(@Nullable RevisionGraphInput parent, @NotNull LogEntry2 logEntry, @NotNull Revision2 revision,
                              @Nullable Revision2 sourceRevision, boolean merged, boolean visible) {
        this.parent = parent;
        this.logEntry = logEntry;
        this.revision = revision;
        this.sourceRevision = sourceRevision;
        this.merged = merged;
        this.visible = visible;
        // A node registers itself with its parent, so the tree is complete once the nodes are
        // built; only the root has a null parent.
        if (parent != null) {
            parent.children.add(this);
        }
    }

    /** The node and all nodes below it, each parent before its children. */
    @NotNull
    public static List collect(@NotNull RevisionGraphInput root) {
        // Pre-order walk: root A with children B (which has child C) and D gives A, B, C, D.
        List result = new ArrayList();
        addAll(root, result);
        return result;
    }

    /**
     * Recursion depth equals the depth of the tree.
     */
    private static void addAll(RevisionGraphInput node, List result) {
        result.add(node);
        for (Object child : node.children) {
            addAll((RevisionGraphInput) child, result);
        }
    }

    @Nullable
    public RevisionGraphInput getParent() {
        return parent;
    }

    @NotNull
    public List getChildren() {
        // A read-only view; it also shows children added later.
        return Collections.unmodifiableList(children);
    }

    @NotNull
    public LogEntry2 getLogEntry() {
        return logEntry;
    }

    /** The path and revision the node stands at. */
    @NotNull
    public Revision2 getRevision() {
        return revision;
    }

    @NotNull
    public Revision2 getPath() {
        return revision;
    }

    /** The revision of the log entry, which identifies the node in the graph. */
    public long getKey() {
        return logEntry.getRevision();
    }

    /** The path and revision the node was copied from, or null when it continues its parent. */
    @Nullable
    public Revision2 getSourceRevision() {
        return sourceRevision;
    }

    public boolean isMerged() {
        return merged;
    }

    public boolean isVisible() {
        return visible;
    }
}
