package talvatra;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The merge info one revision added and removed, each a map from path to merged ranges. */
public final class MergeInfoResult {
    @NotNull
    private final Map added;
    @NotNull
    private final Map removed;

    public MergeInfoResult(@NotNull Map added, @NotNull Map removed) {
        this.added = added;
        this.removed = removed;
    }

    @NotNull
    public Map getAddedMergeInfo() {
        // Callers get read-only views of the maps passed in, not copies.
        return Collections.unmodifiableMap(added);
    }

    @NotNull
    public Map getRemovedMergeInfo() {
        return Collections.unmodifiableMap(removed);
    }
}
