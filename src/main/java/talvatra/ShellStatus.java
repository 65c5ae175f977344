package talvatra;

public final class ShellStatus {
    private static final ShellStatus unchanged = new ShellStatus("unchanged");
    private static final ShellStatus modified = new ShellStatus("modified");
    private static final ShellStatus added = new ShellStatus("added");
    private static final ShellStatus removed = new ShellStatus("removed");
    private static final ShellStatus root = new ShellStatus("root");
    private static final ShellStatus unversioned = new ShellStatus("unversioned");
    public static final ShellStatus ignored = new ShellStatus("ignored");
    private static final ShellStatus conflicted = new ShellStatus("conflicted");
    public static final ShellStatus unknown = new ShellStatus("unknown");

    private final String label;

    /**
     * Maps a status record to the shell label; for directories, an otherwise unchanged entry whose
     * lock kind is not normal is reported as root instead.
     */
    public static ShellStatus fromStatusInfo(StatusInfo statusInfo) {
        ShellStatus status = fromKinds(statusInfo.getStatus(), statusInfo.getConflict());
        if (statusInfo.getSource() != NodeKind.DIRECTORY) return status;

        // Only a directory that maps to unchanged is promoted; any other status wins over the lock
        // kind.
        if (status == unchanged && statusInfo.getKind() != LockStatus.normalStatus) {
            status = root;
        }
        return status;
    }

    private ShellStatus(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A normal status is first upgraded from the property state: conflicted properties make it
     * conflicted, modified properties make it modified, anything else leaves it unchanged.
     */
    private static ShellStatus fromKinds(NodeStatus3 status, ConflictState propertyState) {
        NodeStatus3 s = status;
        if (s == NodeStatus3.normalStatus) {
            if (propertyState == ConflictState.conflictedStatus) {
                s = NodeStatus3.conflictedStatus;
            } else if (propertyState == ConflictState.modifiedStatus) {
                s = NodeStatus3.modifiedStatus;
            }
        }

        if (s == NodeStatus3.normalStatus) return unchanged;
        if (s == NodeStatus3.addedStatus) return added;
        if (s == NodeStatus3.deletedStatus) return removed;
        if (s == NodeStatus3.unversionedStatus) return unversioned;
        if (s == NodeStatus3.ignoredStatus) return ignored;
        if (s == NodeStatus3.conflictedStatus) return conflicted;
        // Replaced, obstructed and incomplete nodes are all shown to the shell as modified.
        if (s == NodeStatus3.modifiedStatus || s == NodeStatus3.replacedStatus
                || s == NodeStatus3.obstructedStatus || s == NodeStatus3.incompleteStatus) {
            return modified;
        }

        // Any status not listed above ends here with an exception rather than a default label.
        throw new FrameException();
    }
}
