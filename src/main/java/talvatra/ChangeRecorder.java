package talvatra;

import org.jetbrains.annotations.NotNull;

/** Collects the changes a scan finds below pending (nested) roots, for the scan of those roots. */
public interface ChangeRecorder {

    /** Records a change that belongs to the pending root at the given path, to be applied when that root is scanned. */
    void record(@NotNull RepoPath pendingRoot, @NotNull PathEntry change);
}
