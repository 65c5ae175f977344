package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An entry of the branches and tags tree: its name, the location and revision it was made at, and, for an entry copied from another branch or tag, where it was copied from. */
abstract class TreeItem {
    private final LockInfo revisionInfo;
    private final String name;
    @Nullable
    private final LockInfo copySource;

    protected TreeItem(@NotNull LockInfo revisionInfo, @NotNull String name) {
        // A plain entry, with no copy source.
        this(revisionInfo, name, null);
    }

    /**
     * A null copySource means the entry is not a copy of another branch or tag.
     */
    protected TreeItem(@NotNull LockInfo revisionInfo, @NotNull String name, @Nullable LockInfo copySource) {
        this.revisionInfo = revisionInfo;
        this.name = name;
        this.copySource = copySource;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /** The entry's URL and the revision it was made in. */
    @NotNull
    public LockInfo getRevisionInfo() {
        return revisionInfo;
    }

    /** Where the entry was copied from, or null when it is not a copy of another branch or tag. */
    @Nullable
    public LockInfo getLockInfo() {
        // This returns the copy source; the entry's own location comes from getRevisionInfo.
        return copySource;
    }
}
