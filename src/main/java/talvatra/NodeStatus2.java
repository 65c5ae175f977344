package talvatra;

/** How a change list of the transactions view stands against the working copy. */
public enum NodeStatus2 {
    /** Not related to the working copy. */
    NONE,
    /** Related to the working copy in another way than by its revision. */
    OTHER,
    /** The working copy is up to date with it. */
    CURRENT,
    /** The working copy lacks it. */
    OUTDATED,
    /**
     * Constant order sets ordinal values; reordering changes ordinal() and compareTo.
     */
    ACTIVE,
    ADDED,
    MODIFIED,
    CONFLICT,
    CONFLICTED
}
