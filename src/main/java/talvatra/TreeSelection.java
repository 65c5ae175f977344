package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A handle on a node of a browser tree, such as the node being loaded: SelectionModel.select(range, highlighted) selects or reveals what it holds. */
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

    /** Holds the node (a tree node or the value it shows), or none for null; with reveal the tree scrolls to it. The user's selection stays. */
    public void select(@Nullable Object node) {
        // The node is kept even without reveal, so getNode returns it either way.
        this.node = node;
        // A null node clears the held node but leaves the tree as it is.
        if (reveal && node != null) {
            model.select(null, this);
        }
    }

    /** The node last selected through this handle. */
    @Nullable
    public Object getNode() {
        return node;
    }
}
