package talvatra;

import java.io.File;

import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;

/** Watches the status of a directory's immediate children and flags whether any child remains: anything reported besides the directory itself, except children scheduled for deletion. */
final class ChildEntryDetector implements StatusCallback {

    private final File directory;
    /**
     * A one-element array shared with the caller, who reads the flag once the status call returns.
     */
    private final boolean[] hasEntries;

    /** The flag is hasEntries[0]; it is only ever set, never cleared. */
    ChildEntryDetector(@NotNull File directory, @NotNull boolean[] hasEntries) {
        // Made absolute so it equals the absolute status paths, whatever form the caller passed.
        this.directory = directory.getAbsoluteFile();
        this.hasEntries = hasEntries;
    }

    @Override
    public void doStatus(String path, Status status) {
        // Null statuses and the directory's own status say nothing about its children.
        if (status == null || new File(status.getPath()).getAbsoluteFile().equals(directory)) {
            return;
        }
        // A directory whose only children are scheduled for deletion reads as having none.
        if (status.getNodeStatus() != Status.Kind.deleted) {
            hasEntries[0] = true;
        }
    }
}
