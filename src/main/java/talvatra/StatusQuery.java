package talvatra;

import org.jetbrains.annotations.NotNull;

/** Asks the working copy for the status of one item. */
public final class StatusQuery {

    private StatusQuery() {
    }

    /**
     * The status kind of the item: UNVERSIONED when the working copy does not know it, the kind of
     * its text status for a file, NORMAL for a versioned directory.
     */
    @NotNull
    public static StatusKind getStatus(@NotNull RepositoryLocation location, @NotNull ClientContext client) {
        Status2 status = WorkingCopyStatus.getStatus(location.getFile(), client);
        // No status and an unversioned status both give UNVERSIONED.
        if (status == null || !status.isVersioned()) {
            return StatusKind.UNVERSIONED;
        }
        // Only a RemoteStatus2 carries a text status to classify. Any other versioned status, such
        // as a directory's, is NORMAL.
        if (status instanceof RemoteStatus2) {
            return StatusKind.of((RemoteStatus2) status);
        }
        return StatusKind.NORMAL;
    }
}
