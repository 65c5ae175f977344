package talvatra;

import org.jetbrains.annotations.NotNull;

/** The lock state of a file entry: locked in this working copy, versioned but not locked, or not under version control. */
public enum EntryLockState {
    /**
     * The numbers are sort ranks 0 to 2, with locked first; a new state needs its own rank.
     */
    locked("locked", 0),
    unlocked("not locked", 1),
    unversioned("unversioned", 2);

    private final String label;
    private final int sortOrder;

    EntryLockState(String label, int sortOrder) {
        this.label = label;
        this.sortOrder = sortOrder;
    }

    /** The state of the entry: unversioned without a URL, locked when it holds a lock. */
    @NotNull
    public static EntryLockState of(@NotNull Entry entry) {
        // No URL means unversioned, whatever lock the entry holds.
        if (entry.getUrl() == null) {
            return unversioned;
        }
        return entry.getLock() != null ? locked : unlocked;
    }

    /** The text shown in the lock column. */
    @NotNull
    public String getLabel() {
        return label;
    }

    /** Locked entries sort first, then unlocked, then unversioned. */
    public int getSortOrder() {
        return sortOrder;
    }
}
