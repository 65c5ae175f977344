package talvatra;

import org.jetbrains.annotations.NotNull;

/** Gives the revision graph the style each node is drawn in. */
public interface Theme {

    /**
     * The style the node is drawn in under this theme; never null.
     */
    @NotNull
    NodeStyle getDefault(@NotNull GraphNode node);
}
