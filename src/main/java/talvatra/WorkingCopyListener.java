package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

/** Completion handler of an output-panel command on a working copy: once the command has ended, it shows the command's last reported line in the status bar. */
public final class WorkingCopyListener implements CompletionHandler {
    /** Listens for the command run on the given working copy. */
    public WorkingCopyListener(@NotNull WorkingCopy workingCopy) {
    }

    @Override
    public void handle(@NotNull SessionState state, @NotNull ClientContext client, @NotNull CompletionScope scope) throws SubversionException {
        String last = state.getLastMessage();
        // A command that reported no line leaves the status text as it was.
        if (last != null) {
            scope.setText(last);
        }
    }
}
