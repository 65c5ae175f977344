package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the notification handler for each step of a working-copy command. */
public interface OperationContextFactory {

    /** A handler that reports to progress and stops when cancel is set. */
    @NotNull
    OperationContext create(@NotNull ProgressScope progress, @NotNull CancelToken cancel);
}
