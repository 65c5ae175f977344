package talvatra;

import org.jetbrains.annotations.NotNull;

/** The state of a transfer of files into a change set, and which entries such a transfer takes. */
public final class TransferOps extends OperationState {

    /**
     * Only versioned files that exist locally can join a change set: directories, unversioned
     * files and files known only in the repository cannot.
     */
    public boolean isTransferable(@NotNull Entry entry) {
        // Checked before the status is read, so directories and unversioned files never reach that
        // check.
        if (!entry.isFile() || entry.isUnversioned()) {
            return false;
        }
        Sets status = entry.getStatus();
        // Every other status passes, a null one included.
        return status != Sets.REMOTE && status != Sets.REMOTE_REPLACE;
    }
}
