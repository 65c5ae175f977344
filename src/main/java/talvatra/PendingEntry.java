package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A log entry waiting to be written to the log cache, with the merge info of its revision. */
public final class PendingEntry {
    @NotNull
    private final EntryEvent entry;
    @Nullable
    private final MergeInfoResult mergeInfo;

    /**
     * Both fields are final, so an entry is fixed once made. mergeInfo may be null.
     */
    public PendingEntry(@NotNull EntryEvent entry, @Nullable MergeInfoResult mergeInfo) {
        this.entry = entry;
        this.mergeInfo = mergeInfo;
    }

    @NotNull
    public EntryEvent getEntry() {
        return entry;
    }

    /** The merge info of the revision, or null when none was fetched. */
    @Nullable
    public MergeInfoResult getMergeInfo() {
        return mergeInfo;
    }
}
