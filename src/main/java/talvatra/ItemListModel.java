package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The groups of a change-set list, kept in the order of their keys. */
public final class ItemListModel {
    private final List groups = new ArrayList();

    /** Shows the groups, sorted by their keys. */
    public void setGroups(@NotNull Collection groups) {
        this.groups.clear();
        this.groups.addAll(groups);
        // Sorted once here; a group whose key changes later keeps its place until the next
        // setGroups.
        Collections.sort(this.groups, new ItemComparator(this));
    }

    /** The groups in key order. */
    @NotNull
    public List getGroups() {
        // Read-only view: callers cannot break the order, yet they see the groups of later
        // setGroups calls.
        return Collections.unmodifiableList(groups);
    }
}
