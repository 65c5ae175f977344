package talvatra;

import org.jetbrains.annotations.NotNull;

/** The working copy a status update belongs to: its model and the root its paths are relative to. */
public interface SyncContext {

    /**
     * The model of the working copy whose status is being updated.
     */
    @NotNull
    WorkingCopyModel getModel();

    /** The working copy root, against which relative paths are resolved. */
    @NotNull
    RepoPath getRoot();
}
