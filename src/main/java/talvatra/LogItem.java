package talvatra;

import org.jetbrains.annotations.NotNull;

/** A row of the log table and a node of the revision graph: its message, its graph layout and its place in the tree. */
public interface LogItem {

    /** The short message of the item's log entry, as its row shows it. */
    @NotNull
    String getBranchName();

    /** The layout of the item's node in the graph column. */
    @NotNull
    TextLayout2 getTreeNode();

    /** The item's node as the tree of the graph sees it. */
    @NotNull
    NodeLayout asTreeNode();

    /** The value the item stands for. */
    @NotNull
    Object getValue();

    boolean isRoot();

    /** The text of the row (getBranchName). */
    @NotNull
    default String getMessage() {
        // The defaults chain getComment to getMessage to getBranchName. Overriding getBranchName
        // therefore changes all three unless one of them is overridden too.
        return getBranchName();
    }

    /** The text an export writes for the item (getMessage). */
    @NotNull
    default String getComment() {
        return getMessage();
    }

    /** The graph layout of the row (getTreeNode); its owner is the item drawn there. */
    @NotNull
    default TextLayout2 getLayout() {
        // Same value as getTreeNode unless overridden.
        return getTreeNode();
    }

    /** Whether the row is drawn highlighted; items are not, unless they say otherwise. */
    default boolean isHighlighted() {
        return false;
    }
}
