package talvatra;

/** How far down a tree update expands the nodes it fills in. */
public enum SyncMode {
    /** Expands nothing. */
    NONE,
    /** Expands the updated node only. */
    ROOT,
    /** Expands the updated node and its direct children. */
    ROOT_AND_CHILDREN,
    /** Expands down as long as each node has exactly one child. */
    SINGLE_CHILD_PATH,
    /** Expands every node filled in. */
    FULL;

    /** The usual mode of the trees: follow paths that do not branch. */
    public static final SyncMode DEFAULT = SINGLE_CHILD_PATH;

    /**
     * Alias of FULL, for callers that want every filled-in node expanded.
     */
    public static final SyncMode EXPAND = FULL;
}
