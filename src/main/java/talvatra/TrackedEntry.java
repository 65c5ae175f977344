package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An entry listed in a revision graph node: a branch or tag whose creation is shown at the node, with the revision it died in, if it did. */
interface TrackedEntry {

    /**
     * The text shown for the entry in its node.
     */
    @NotNull
    String getLabel();

    /** Whether the entry stands for a directory node of its own in the graph; folded entries do not. */
    boolean isDirectory();

    /** Whether the entry's own copies are folded into it as well. */
    boolean isRecursive();

    boolean isTag();

    /** The revision the entry was deleted in, or null while it lives. */
    @Nullable
    Long getDeadRevision();

    @NotNull
    LayoutLocation getLocation();

    boolean isVisible();
}
