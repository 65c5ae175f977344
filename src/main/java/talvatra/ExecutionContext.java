package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a command running in the output panel reports to: its notifications and its result lines. */
public interface ExecutionContext {

    /** Where the Subversion notifications of the command go, with the given progress and stop control. */
    @NotNull
    ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel);

    /** Adds a line to the command's output. */
    void report(@NotNull String message);
}
