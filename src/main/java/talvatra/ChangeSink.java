package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The output of one running command: its status text, the changes it reports, and its end. */
public interface ChangeSink {

    /** Shows the command's current status text. */
    void setText(@Nullable String text);

    /** Adds a change the command reported to its output. */
    void record(@NotNull NotifyChange change);

    /** Adds a line for a path that the command skipped or could not handle, with its message. */
    void report(@NotNull ChangeType type, @NotNull WorkingPath path, @Nullable String message, @NotNull NotifyFlags flags);

    /** Ends the command's output with a final status text and whether it succeeded. */
    void finish(@Nullable String statusText, boolean success);

    /** What stops the command: the Stop of its output cancels it; a sink without a Stop gives a handle of its own. */
    @NotNull
    default CancelToken getCancelToken() {
        // Each call makes a new handle, so a caller that needs one token throughout must keep the
        // result.
        return OperationHandle.create(true);
    }

    /**
     * Same as finish; whatever a sink does in finish also happens here.
     */
    default void end(@Nullable String statusText, boolean success) {
        finish(statusText, success);
    }
}
