package talvatra;

import java.io.File;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates the working copy at the window's refresh target to the repository's head, in the
 * background; a failure is shown in a dialog of the window, and the optional callback runs on the
 * UI thread when the update has succeeded.
 */
public final class WorkingCopyAction extends Action {

    private final RefreshTarget target;
    private final WorkingCopyHolder holder;
    private final ProgressSink sink;
    private final DialogDisplayer parent;
    @Nullable
    private final Runnable onUpdated;

    public WorkingCopyAction(@NotNull RefreshTarget target, @NotNull WorkingCopyHolder holder, @NotNull ProgressSink sink, @NotNull DialogDisplayer parent, @Nullable Runnable onUpdated) {
        super("Update Working Copy");
        this.target = target;
        this.holder = holder;
        this.sink = sink;
        this.parent = parent;
        this.onUpdated = onUpdated;
    }

    @Override
    protected void perform() {
        // Location and depth are read on the calling thread before the work is submitted.
        File file = target.getLocation().toFile();
        // A non-recursive target is updated with EMPTY depth.
        RecursionMode mode = target.isRecursive() ? RecursionMode.INFINITY : RecursionMode.EMPTY;
        sink.submit(() -> {
            try {
                // Runs in the sink's background work; each update makes a new client context.
                holder.getItemRevision().createContext().createClient().update(file, mode, false, false, false);
                if (onUpdated != null) {
                    // The callback runs only after a successful update, and on the UI thread.
                    Environment.runInUi(onUpdated);
                }
            } catch (SubversionException e) {
                // The failure is shown on the UI thread over the parent, naming the file.
                Environment.runInUi(() -> ErrorDialogs.showError("Update Working Copy", e.getMessage(), file.getPath(), false, parent));
            }
        });
    }
}
