package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes a fresh handler that takes part in each commit, such as a bug tracker check. */
public interface CommitHandlerFactory {

    @NotNull
    CommitHandler createCommitHandler(@NotNull ProgressSink progress, @NotNull DialogDisplayer dialogs);

    /**
     * Passes straight to createCommitHandler, so both give the same kind of handler.
     */
    @NotNull
    default CommitHandler create(@NotNull ProgressSink progress, @NotNull DialogDisplayer dialogs) {
        return createCommitHandler(progress, dialogs);
    }
}
