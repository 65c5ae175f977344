package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hands out the progress monitors of a commit's Subversion calls, each reporting to a progress scope and stopped by a cancel token. */
public interface ProgressMonitor {
    /**
     * The monitor reports to the given scope and stops on the given token.
     */
    @NotNull
    ProgressMonitor2 createProgressMonitor(@NotNull ProgressScope scope, @NotNull CancelToken cancel);
}
