package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A named group of changes, such as the change lists of one period or the files of one change list, with its sub-groups. */
public final class ChangeGroup {

    private final String label;
    private final List children;
    private final List items;

    /** An empty group with the name, to be filled with add. */
    public ChangeGroup(@NotNull String label) {
        // The sub-groups are the immutable empty list, so a group made this way takes no
        // sub-groups; only its items grow.
        this(Collections.emptyList(), new ArrayList(), label);
    }

    /**
     * Keeps the given lists without copying; getItems and getChildren hand out those same lists.
     */
    public ChangeGroup(@NotNull List children, @NotNull List items, @NotNull String label) {
        this.children = children;
        this.items = items;
        this.label = label;
    }

    public void add(@NotNull Object item) {
        items.add(item);
    }

    /** The name the group is known and shown by. */
    @NotNull
    public String getKey() {
        return label;
    }

    @NotNull
    public String getName() {
        return label;
    }

    /** The number of changes in the group and all its sub-groups. */
    public long getRevisionCount() {
        // Counts this group's items plus every sub-group's, recursively; each child must be a
        // ChangeGroup.
        long count = items.size();
        for (Object child : children) {
            count += ((ChangeGroup) child).getRevisionCount();
        }
        return count;
    }

    @NotNull
    public List getItems() {
        return items;
    }

    @NotNull
    public List getChildren() {
        return children;
    }

    @Override
    public String toString() {
        return label;
    }
}
