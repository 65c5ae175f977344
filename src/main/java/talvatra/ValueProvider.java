package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gives the value a tree node stands for, which also serves as its key when tree state is kept across a rebuild. */
public interface ValueProvider {

    @Nullable
    Object getValue(RootNode node);

    /** The key of the node: its value unless an implementation has a better one. */
    @Nullable
    default Object getKey(@NotNull RootNode node) {
        // Keys must stay equal across a rebuild for the node's state to be restored.
        return getValue(node);
    }
}
