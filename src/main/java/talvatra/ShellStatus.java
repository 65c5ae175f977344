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
     * lock kind is not NONE is reported as root instead.
     */
    public static ShellStatus fromStatusInfo(StatusInfo statusInfo) {
        ShellStatus status = fromKinds(statusInfo.getStatus(), statusInfo.getConflict());
        if (statusInfo.getSource() != NodeKind3.DIRECTORY) return status;

        // Only a directory that maps to unchanged is promoted; any other status wins over the lock
        // kind.
        if (status == unchanged && statusInfo.getKind() != LockStatus.NONE) {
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
     * A NONE status is first upgraded from the conflict state: TEXT becomes conflicted, PROPERTY
     * becomes modified, anything else stays unchanged.
     */
    private static ShellStatus fromKinds(NodeStatus3 status, ConflictState propertyState) {
        NodeStatus3 s = status;
        if (s == NodeStatus3.NONE) {
            if (propertyState == ConflictState.TEXT) {
                s = NodeStatus3.CONFLICTED;
            } else if (propertyState == ConflictState.PROPERTY) {
                s = NodeStatus3.MODIFIED;
            }
        }

        if (s == NodeStatus3.NONE) return unchanged;
        if (s == NodeStatus3.ADDED) return added;
        if (s == NodeStatus3.DELETED) return removed;
        if (s == NodeStatus3.UNVERSIONED) return unversioned;
        if (s == NodeStatus3.IGNORED) return ignored;
        if (s == NodeStatus3.CONFLICTED) return conflicted;
        // Replaced, merged, external, obstructed and incomplete nodes are all shown to the shell
        // as modified.
        if (s == NodeStatus3.MODIFIED || s == NodeStatus3.REPLACED || s == NodeStatus3.MERGED
                || s == NodeStatus3.EXTERNAL || s == NodeStatus3.OBSTRUCTED || s == NodeStatus3.INCOMPLETE) {
            return modified;
        }

        // Any status not listed above ends here with an exception rather than a default label.
        throw new FrameException();
    }
}
