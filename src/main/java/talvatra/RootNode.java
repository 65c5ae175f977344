package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A node of a tree the views show, with its parent, its ordered children and refresh listeners. */
public class RootNode extends Node {
    @Nullable
    private RootNode parent;
    private final List children = new ArrayList();
    private final List refreshListeners = new ArrayList();

    /**
     * The given nodes together with all their ancestors, each once, in the order first met.
     */
    @NotNull
    public static Set collectAncestors(@NotNull List nodes) {
        Set result = new LinkedHashSet();
        for (Object node : nodes) {
            // The walk stops at the first node already collected, since its ancestors were added
            // with it; c and d under b under a give c, b, a, d.
            for (RootNode n = (RootNode) node; n != null && result.add(n); n = n.parent) {
            }
        }
        return result;
    }

    @Nullable
    public RootNode getParent() {
        return parent;
    }

    /** The ancestors from the parent up to the root. */
    @NotNull
    public List getAncestors() {
        List result = new ArrayList();
        for (RootNode n = parent; n != null; n = n.parent) {
            result.add(n);
        }
        return result;
    }

    public int getChildCount() {
        return children.size();
    }

    @NotNull
    public RootNode getChild(int index) {
        return (RootNode) children.get(index);
    }

    /** The children in order, as a snapshot. */
    @NotNull
    protected List getChildren() {
        // A copy, so callers can iterate while children move.
        return Collections.unmodifiableList(new ArrayList(children));
    }

    /** The child after this one under the same parent, or null for the last child or a root. */
    @Nullable
    public RootNode getNextSibling() {
        if (parent == null) {
            return null;
        }
        // indexOf finds the first equal child.
        int index = parent.children.indexOf(this);
        return index + 1 < parent.children.size() ? (RootNode) parent.children.get(index + 1) : null;
    }

    /** The child before this one under the same parent, or null for the first child or a root. */
    @Nullable
    public RootNode getPreviousSibling() {
        if (parent == null) {
            return null;
        }
        int index = parent.children.indexOf(this);
        return index > 0 ? (RootNode) parent.children.get(index - 1) : null;
    }

    /** Whether items may be dropped into this node; every node of this kind can hold children. */
    public boolean canHaveChildren() {
        return true;
    }

    /** Inserts a child at the index, taking it from its former parent first. */
    protected void insertChild(int index, @NotNull RootNode child) {
        // The removal comes before the add, so a move within one parent indexes the shortened
        // list: [x, y, z] with insertChild(2, x) gives [y, z, x].
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        children.add(index, child);
        child.parent = this;
        // Refreshed after parent is set, so the new parent's chain is told.
        refresh();
    }

    protected void removeChild(@NotNull RootNode child) {
        // Only a real child is unlinked and refreshed; otherwise nothing happens.
        if (children.remove(child)) {
            child.parent = null;
            refresh();
        }
    }

    /** Registers a listener run whenever this node or a node below it is refreshed. */
    public void addRefreshListener(@NotNull Runnable listener) {
        refreshListeners.add(listener);
    }

    /** Has the views show this node again. */
    public void refresh() {
        // Runs this node's listeners first, then each ancestor's up to the root.
        for (RootNode n = this; n != null; n = n.parent) {
            // A copy, so a listener can register more listeners while running.
            for (Object listener : new ArrayList(n.refreshListeners)) {
                ((Runnable) listener).run();
            }
        }
    }
}
