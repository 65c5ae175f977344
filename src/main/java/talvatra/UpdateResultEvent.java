package talvatra;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The end of a merge or update into a working copy: the revision reached and the earlier info of each file. */
public final class UpdateResultEvent {
    @Nullable
    private final Long revision;
    @NotNull
    private final Map infoByPath;

    public UpdateResultEvent(@Nullable Long revision, @Nullable Map infoByPath) {
        this.revision = revision;
        // Null becomes an empty map, so getInfoByPath never returns null; a given map is kept as
        // is, not copied.
        this.infoByPath = infoByPath != null ? infoByPath : Collections.emptyMap();
    }

    /** The revision the working copy was brought to. */
    @Nullable
    public Long getRevision() {
        return revision;
    }

    /** The info (LockInfo) each file had before, keyed by its File. */
    @NotNull
    public Map getInfoByPath() {
        return infoByPath;
    }
}
