package talvatra;

import java.util.Collections;
import java.util.Set;

import org.apache.subversion.javahl.CommitInfo;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The end of a commit: the committed items and the commit's info (null when nothing was committed). */
public final class CommitEvent {
    @NotNull
    private final Set commitItems;
    @Nullable
    private final CommitInfo commitInfo;

    /**
     * A given set is kept as passed, so later changes to it show through the getter.
     */
    public CommitEvent(@Nullable Set commitItems, @Nullable CommitInfo commitInfo) {
        // Null becomes the shared immutable empty set, so getCommitItems never returns null.
        this.commitItems = commitItems != null ? commitItems : Collections.emptySet();
        this.commitInfo = commitInfo;
    }

    /** The committed items (JavaHL CommitItems). */
    @NotNull
    public Set getCommitItems() {
        return commitItems;
    }

    @Nullable
    public CommitInfo getCommitInfo() {
        return commitInfo;
    }
}
