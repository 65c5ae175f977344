package talvatra;

import org.jetbrains.annotations.NotNull;

/** Remembers which nodes of a tree were expanded, so that the state survives a rebuild of the tree. */
public interface NodeStateStore {
    /** Records whether the node is expanded. */
    void setExpanded(@NotNull Object node, boolean expanded);

    /** Whether the node, or the node that stood for the same thing before a rebuild, was expanded. */
    boolean isExpanded(@NotNull Object node);

    /** Forgets every recorded state. */
    void clear();
}
