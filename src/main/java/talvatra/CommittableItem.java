/*
 * The common view of a commit candidate: its working path and an optional conflicting repository
 * path.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface CommittableItem {
    public WorkingPath getPath();

    @Nullable
    public RepoPath getConflict();
}
