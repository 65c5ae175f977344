package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A live handle on the selection of a browser tree: selecting through it selects the node in the tree. */
public final class TreeSelection {
    @NotNull
    private final SelectionModel model;
    private final boolean reveal;
    @Nullable
    private Object node;

    public TreeSelection(@NotNull SelectionModel model, boolean reveal) {
        this.model = model;
        this.reveal = reveal;
    }

    /** Selects the node (a tree node or the value it shows) in the tree, or clears the selection for null. */
    public void select(@Nullable Object node) {
        this.node = node;
        model.select(node, reveal);
    }

    /** The node last selected through this handle. */
    @Nullable
    public Object getNode() {
        return node;
    }
}
