package talvatra;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item of a project's change-set tree that stands for a working-copy directory (PathNode); it
 * holds its child items, the directory's files that belong to the change set, and whether the
 * item changed in the last update.
 */
public interface NodeItem extends ChangeSetItem {

    /** The directory of the item, or null when it has none. */
    @Nullable
    PathNode getNode();

    /** The directory of the item's parent, or null at the top. */
    @Nullable
    PathNode getParentNode();

    /** The change set the item belongs to. */
    @NotNull
    ChangeSetInfo getChangeSetInfo();

    /** Merges another state of the item's directory into the item. */
    void addNode(@NotNull PathNode node);

    /** Adds and returns the child item of a subdirectory. */
    @NotNull
    NodeItem createChild(@NotNull PathNode node);

    /** The child items (NodeItem). */
    @NotNull
    List getChildren();

    /** Adds files (Entry) of the directory to the item. */
    void addEntries(@NotNull Collection entries);

    /**
     * Marks whether the item changed in the last update.
     */
    void setChanged(boolean changed);

    /** Adds the changed files (Entry) of the item and of its children to the list, and returns it. */
    @NotNull
    List collectChanges(@NotNull List result);
}
