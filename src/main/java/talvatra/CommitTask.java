package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Work run off the UI thread; what it returns, if anything, is then run on the UI thread. */
public interface CommitTask {

    /**
     * Returning null leaves nothing to run on the UI thread afterwards.
     */
    @Nullable
    EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel);
}
