package talvatra;

import org.jetbrains.annotations.NotNull;

/** Decides which selected files and directories can be assigned to a change set. */
public final class ChangeSetFilter extends OperationState {

    /** A file entry can be assigned when it is a versioned file of the working copy. */
    public boolean accepts(@NotNull Entry entry) {
        return isTransferable(entry);
    }

    /** A directory can be assigned (its files) when it is versioned and present. */
    public boolean accepts(@NotNull PathNode node) {
        return matches(node);
    }

    /** True when the entry exists in the working copy as a versioned item. */
    public boolean matches(@NotNull Entry entry) {
        // An unversioned entry is rejected before its status is read.
        if (entry.isUnversioned()) {
            return false;
        }
        Sets status = entry.getStatus();
        // The two remote states do not count as present in the working copy; every other status of
        // a versioned entry does.
        return status != Sets.REMOTE && status != Sets.REMOTE_REPLACE;
    }

    /** True when the node exists in the working copy as a versioned item. */
    public boolean matches(@NotNull PathNode node) {
        // Both flags are required: a versioned node missing from disk is rejected, and so is a
        // present but unversioned one.
        return node.isVersioned() && node.isPresent();
    }
}
