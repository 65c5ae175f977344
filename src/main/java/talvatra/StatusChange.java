package talvatra;

/** The change a working-copy item records, as the status views and the commit group it. */
public enum StatusChange {
    /**
     * Declaration order sets ordinal() and values(); reordering changes anything keyed on them.
     */
    NORMAL,
    ADDED,
    COPIED,
    MOVED,
    REPLACED,
    MODIFIED,
    MERGED,
    DELETED,
    CONFLICTED,
    MISSING,
    OBSTRUCTED,
    UNVERSIONED
}
