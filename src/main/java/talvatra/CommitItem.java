package talvatra;

import org.jetbrains.annotations.NotNull;

/** A row of the commit dialog's item table: a committable change, how it is shown, and whether it takes part in the commit. */
public class CommitItem implements DiffItem {
    @NotNull
    private final CommittableItem item;
    @NotNull
    private final CellValue appearance;
    @NotNull
    private final StatusKind status;
    private final boolean includable;
    private boolean included;

    /**
     * The status is the one the icon was chosen for; an item that is not includable (it cannot be
     * committed) is never included.
     */
    public CommitItem(@NotNull CommittableItem item, @NotNull CellValue appearance, @NotNull StatusKind status, boolean includable, boolean included) {
        this.item = item;
        this.appearance = appearance;
        this.status = status;
        this.includable = includable;
        this.included = includable && included;
    }

    @NotNull
    public CommittableItem getItem() {
        return this.item;
    }

    /**
     * Returns the same object as getItem.
     */
    @NotNull
    public CommittableItem getChange() {
        return this.item;
    }

    @Override
    public RepoPath getInfo() {
        // For DiffItem: read from the item's working path on each call.
        return this.item.getPath().getRepositoryPath();
    }

    /** The icon and text the item is shown with. */
    @NotNull
    public CellValue getAppearance() {
        return this.appearance;
    }

    /** The kind of change the item shows; the commit list is ordered by it. */
    @NotNull
    public StatusKind getStatus() {
        return this.status;
    }

    /**
     * Fixed at construction; while false, the included flag stays false too.
     */
    public boolean isIncludable() {
        return this.includable;
    }

    public boolean isIncluded() {
        return this.included;
    }

    /**
     * Same flag as isIncluded.
     */
    public boolean isSelected() {
        return this.included;
    }

    /** Includes or excludes the item; an item that cannot be committed stays excluded. */
    public void setSelected(boolean selected) {
        this.included = this.includable && selected;
    }
}
