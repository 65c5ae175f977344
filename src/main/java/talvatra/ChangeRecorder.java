package talvatra;

import org.jetbrains.annotations.NotNull;

/** Receives the changes of a running piece of work: opens an output for a titled batch of changes, and collects changes found below pending roots. */
public interface ChangeRecorder {

    /** Starts the output of a batch of changes under the given title. */
    @NotNull
    ChangeSink beginChanges(@NotNull String title);

    /** Records a change that belongs to the pending root at the given path, to be applied when that root is scanned. */
    void record(@NotNull RepoPath pendingRoot, @NotNull PathEntry change);
}
