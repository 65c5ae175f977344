package talvatra;

import org.jetbrains.annotations.NotNull;

/** An entry of a compare or commit result: a committable item with its status and whether it is selected. */
public class CommitEntry {
    @NotNull
    private final CommittableItem item;
    @NotNull
    private final NodeStatus status;
    private final boolean selected;

    /**
     * Immutable: a change of status or selection needs a new entry.
     */
    public CommitEntry(@NotNull CommittableItem item, @NotNull NodeStatus status, boolean selected) {
        this.item = item;
        this.status = status;
        this.selected = selected;
    }

    @NotNull
    public CommittableItem getItem() {
        return this.item;
    }

    @NotNull
    public NodeStatus getStatus() {
        return this.status;
    }

    public boolean isSelected() {
        return this.selected;
    }

    /** The item's path as shown, used to order entries. */
    @NotNull
    public String getPath() {
        // Read from the item on each call, not stored in the entry.
        return this.item.getPath().getPathString();
    }
}
