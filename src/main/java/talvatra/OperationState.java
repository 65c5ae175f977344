package talvatra;

import org.jetbrains.annotations.NotNull;

/** The rules of an operation that moves working copy files into or out of a change set: which entries it may take. */
public class OperationState {

    /** Only versioned files present in the working copy can belong to a change set. */
    public boolean isTransferable(@NotNull Entry entry) {
        if (!entry.isFile() || entry.isUnversioned()) {
            return false;
        }
        Sets status = entry.getStatus();
        // Entries whose status is REMOTE or REMOTE_REPLACE are excluded as well.
        return status != Sets.REMOTE && status != Sets.REMOTE_REPLACE;
    }
}
